package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

/**
 * A feed model that goes to and from its JSON form. toJson/toModel handle the whole model;
 * parse2Json/parse2Model the part common to the models of one kind.
 */
public interface Jsonable<T> {
    JSONObject toJson();

    T toModel(JSONObject jsonObject);

    JSONObject parse2Json();

    void parse2Model(JSONObject jsonObject, T model);
}
