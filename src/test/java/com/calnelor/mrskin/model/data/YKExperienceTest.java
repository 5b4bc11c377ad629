/*
 * Checks that one JSON experience record gives the same fields in three ways: read by hand with
 * YKExperience.parse from an org.json object, read by Gson reflection, and restored from Java
 * serialization of a list that holds the hand-parsed copy. All three instances go through one loop
 * of assertions, so a key that one path names differently, or a field that does not survive the
 * byte round trip, fails the test.
 */
package com.calnelor.mrskin.model.data;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class YKExperienceTest {

    /**
     * Covers each nested shape the assertions read: a string id and time, a numeric availNums, one
     * image with both width and height, and an author with an avatar, whose name and nickname
     * differ so that a swapped mapping would show.
     */
    private static final String JSON = "{\"id\":\"7\",\"title\":\"补水心得\",\"content\":\"好用\",\"url\":\"http://x/7\","
            + "\"time\":\"1500000000\",\"availNums\":1200,\"commentId\":\"c7\","
            + "\"images\":[{\"id\":\"i1\",\"url\":\"http://x/1.png\",\"width\":300,\"height\":400}],"
            + "\"author\":{\"id\":\"u3\",\"name\":\"小美\",\"nickname\":\"美美\",\"age\":25,\"user_type\":6,\"vip\":1,"
            + "\"avatar\":{\"url\":\"http://x/a.png\",\"width\":50,\"height\":50}}}";

    /** comment/list parses by hand, my/comment through Gson: both read the same keys, and the cached list survives. */
    @Test
    public void handParseAndGsonAgreeAndCacheRoundTrips() throws Exception {
        YKExperience hand = YKExperience.parse(new JSONObject(JSON));
        YKExperience gson = new Gson().fromJson(JSON, YKExperience.class);

        ArrayList<YKExperience> list = new ArrayList<>();
        list.add(hand);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole list is written, so every object reachable from it, including the nested image
        // and author objects, must be Serializable or writeObject throws NotSerializableException.
        new ObjectOutputStream(bytes).writeObject(list);
        YKExperience cached = ((ArrayList<YKExperience>) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject()).get(0);

        for (YKExperience e : new YKExperience[]{hand, gson, cached}) {
            assertEquals("7", e.getID());
            assertEquals("补水心得", e.getTitle());
            assertEquals("1500000000", e.getTime());
            assertEquals(1200, e.availNums);
            assertEquals("c7", e.commentId);
            // Height 400 is checked rather than width 300, so swapped width and height keys would
            // fail.
            assertEquals(400, e.getImages().get(0).getMheight());
            assertEquals("http://x/1.png", e.getImages().get(0).getmURL());
            assertEquals("u3", e.getAuthor().getID());
            assertEquals("美美", e.getAuthor().getNickname());
            assertEquals(6, e.getAuthor().getUser_type());
            assertEquals(25, e.getAuthor().getAge());
            assertEquals("http://x/a.png", e.getAuthor().getAvatar().getmURL());
        }
    }
}
