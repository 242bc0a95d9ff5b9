// Stand-in for the capture SDK's JSON contract (com.baidu.ugc.bean.Jsonable): a bean that reads itself from a JSON
// string (false when it cannot) and writes itself as a JSON object.
package com.baidu.ugc.bean;

import org.json.JSONObject;

public interface Jsonable {
    boolean parse(String json);

    JSONObject toJson();
}
