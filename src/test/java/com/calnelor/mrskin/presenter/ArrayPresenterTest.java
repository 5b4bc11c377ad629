/*
 * Drives ArrayPresenter with an ExChangeModel against the ServerRule server and records what
 * reaches a stub ILoadView. With a valid token, a list of two records arrives through onSuccess.
 * With an empty token, the server sends an error reply: it reaches onFaild with null data, and its
 * message is shown as a toast. Both tests share fetch, which waits until the view has received its
 * first result.
 */
package com.calnelor.mrskin.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.model.data.ExChangeData;
import com.calnelor.mrskin.model.requestData.ExChangeModel;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArrayPresenterTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Success and failure both append here in call order, so results.get(0) is whichever callback
     * came first; tags lines up with it index by index.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<Integer> tags = new ArrayList<>();

    private final ILoadView<ExChangeData> view = new ILoadView<ExChangeData>() {
        @Override
        public void showLoadView() {
        }

        @Override
        public void onSuccess(ArrayList<ExChangeData> data, int tag) {
            results.add(data);
            tags.add(tag);
        }

        @Override
        public void onFaild(Object data, int tag) {
            results.add(data);
            tags.add(tag);
        }
    };

    @Test
    public void theServersRecordsReachTheViewWithTheTag() {
        fetch("token-1");

        @SuppressWarnings("unchecked")
        List<ExChangeData> records = (List<ExChangeData>) results.get(0);
        // The 5 given to the presenter's constructor comes back unchanged with the data.
        assertEquals(5, (int) tags.get(0));
        assertEquals(2, records.size());
        assertEquals("洁面乳", records.get(0).getName());
    }

    @Test
    public void anErrorReplyShowsItsMessageAndFails() {
        fetch("");

        // On failure, the view gets null data while the server's message goes to a toast instead.
        assertNull(results.get(0));
        assertEquals(5, (int) tags.get(0));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    private void fetch(String token) {
        ArrayPresenter<ExChangeData> presenter = new ArrayPresenter<>(view, 5);
        // fetch uses the model set here, so it has to be set before that call.
        presenter.setModel(new ExChangeModel());
        HashMap<String, String> params = new HashMap<>();
        // An empty authtoken is what draws the error reply in the second test.
        params.put("authtoken", token);
        params.put("page_index", "0");
        presenter.fetch(params);
        ServerRule.await(() -> !results.isEmpty());
    }
}
