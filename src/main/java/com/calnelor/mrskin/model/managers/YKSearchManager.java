/*
 * Wraps two search endpoints. requestSearchData sends the keyword, the result type as "product",
 * "experience" or "information", a pass-through interface_type and the page. It parses each
 * element of the reply's data array into the model class that matches that type, and the callback
 * receives three lists, at most one of them filled. requestRecommendations posts with no
 * parameters and reads four optional arrays of the data object into brands, categories, efficacies
 * and cover images. Both build empty lists on failure and skip the call when the callback is null.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKBrand;
import com.calnelor.mrskin.model.data.YKCategory;
import com.calnelor.mrskin.model.data.YKEfficacy;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKImage;
import com.calnelor.mrskin.model.data.YKProduct;
import com.calnelor.mrskin.model.data.YKTopicData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索：按关键词搜产品、心得、资讯；妆品库的品牌、分类、功效
 */
public class YKSearchManager extends YKManager {

    private static final String PATH_SEARCH = getBase() + "search/list";
    private static final String PATH_RECOMMENDATIONS = getBase() + "search/recommendations";

    /**
     * Monitor for getInstance, so that concurrent first calls create only one instance.
     */
    private static Object lock = new Object();
    private static YKSearchManager instance = null;

    /**
     * Selects both the type parameter sent to the server and the model class the reply items are
     * parsed into.
     */
    public enum YKSearchType {
        SEARCHTYPE_PRODUCT,
        SEARCHTYPE_EXPERIENCE,
        SEARCHTYPE_INFORMATION,
    }

    public interface searchCallback {
        void callback(YKResult result, ArrayList<YKProduct> product, ArrayList<YKExperience> experience, ArrayList<YKTopicData> information);
    }

    public interface RecommendationCallback {
        void callback(YKResult result, ArrayList<YKBrand> brands, ArrayList<YKCategory> categories, ArrayList<YKEfficacy> efficacies, ArrayList<YKImage> mCover);
    }

    public static YKSearchManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new YKSearchManager();
            }
        }
        return instance;
    }

    /**
     * 搜索一页（page 从 1 开始），只解析所搜类型的列表；失败时也回调，列表为空
     */
    public void requestSearchData(String keyword, final YKSearchType type, int interFaceType, int page, final searchCallback callback) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("keyword", keyword);
        // Any value other than product or experience is sent as "information", matching the else
        // branch of the parser below.
        parameters.put("type", type == YKSearchType.SEARCHTYPE_PRODUCT ? "product"
                : type == YKSearchType.SEARCHTYPE_EXPERIENCE ? "experience" : "information");
        parameters.put("interface_type", "" + interFaceType);
        parameters.put("page", "" + page);
        super.postURL(PATH_SEARCH, parameters, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                ArrayList<YKProduct> products = new ArrayList<YKProduct>();
                ArrayList<YKExperience> experiences = new ArrayList<YKExperience>();
                ArrayList<YKTopicData> information = new ArrayList<YKTopicData>();
                JSONArray array = object == null ? null : object.optJSONArray("data");
                // object is null when the request or the JSON parsing failed. A failed result that
                // has a body is also skipped, leaving all three lists empty.
                if (result.isSucceeded() && array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // The type captured from the call, not anything in the reply, picks the
                        // list. For SEARCHTYPE_EXPERIENCE, for example, every item goes to
                        // experiences, while products and information stay empty.
                        if (type == YKSearchType.SEARCHTYPE_PRODUCT) {
                            products.add(YKProduct.parse(item));
                        } else if (type == YKSearchType.SEARCHTYPE_EXPERIENCE) {
                            experiences.add(YKExperience.parse(item));
                        } else {
                            information.add(YKTopicData.parse(item));
                        }
                    }
                }
                if (callback != null) {
                    callback.callback(result, products, experiences, information);
                }
            }
        });
    }

    /**
     * 妆品库：品牌、分类、功效和封面图；失败时也回调，列表为空
     */
    public void requestRecommendations(final RecommendationCallback callback) {
        super.postURL(PATH_RECOMMENDATIONS, new HashMap<String, Object>(), new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                ArrayList<YKBrand> brands = new ArrayList<YKBrand>();
                ArrayList<YKCategory> categories = new ArrayList<YKCategory>();
                ArrayList<YKEfficacy> efficacies = new ArrayList<YKEfficacy>();
                ArrayList<YKImage> covers = new ArrayList<YKImage>();
                // Here data is an object holding named arrays, unlike the search reply, where data
                // is the array itself.
                JSONObject data = object == null ? null : object.optJSONObject("data");
                if (result.isSucceeded() && data != null) {
                    JSONArray array = data.optJSONArray("brands");
                    // The array != null test in the loop condition lets a missing key leave that
                    // list empty. A reply with only brands and cover, for example, yields empty
                    // categories and efficacies.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        brands.add(YKBrand.parse(array.optJSONObject(i)));
                    }
                    array = data.optJSONArray("categories");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        categories.add(YKCategory.parse(array.optJSONObject(i)));
                    }
                    array = data.optJSONArray("efficacies");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        efficacies.add(YKEfficacy.parse(array.optJSONObject(i)));
                    }
                    array = data.optJSONArray("cover");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        covers.add(YKImage.parse(array.optJSONObject(i)));
                    }
                }
                if (callback != null) {
                    callback.callback(result, brands, categories, efficacies, covers);
                }
            }
        });
    }
}
