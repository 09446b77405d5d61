/*
 * Turns the JSON text of server responses into maps, beans or a single string that the rest of the
 * app reads. Methods share no state and can be called in any order. Most of them first copy the
 * top-level "success", "errorType" and "message" fields as strings, where a missing field becomes
 * an empty string, and then read the "data" payload. A null input, or a JSONException while
 * parsing, makes a method print the stack trace and return null, so callers must check for null
 * before use.
 */
package com.quaroto.crown_rights.utils;

import com.quaroto.crown_rights.bean.Details_Status;
import com.quaroto.crown_rights.bean.ImageBean;
import com.quaroto.crown_rights.bean.PatentItemBean;
import com.quaroto.crown_rights.bean.StatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析返回数据的工具类
 * 包括:验证码,注册,登录,专利列表,专利详情,权利要求,法律事件,收藏结果,图片地址,目标国家<br/>
 */
public class ParserJsonFromNet {

    /**
     * 解析发送验证码返回数据
     */
    public static Map<String, String> ParserSendCaptcha(String jsonData) {
        if (jsonData != null) {
            try {
                // The map always holds success, errorType and message; captcha is added only when
                // "data" is a JSON object, so map.get("captcha") is null when the server sends no
                // data object.
                Map<String, String> map;
                map = new HashMap<>();
                final JSONObject json = new JSONObject(jsonData);
                final String is_success = json.optString("success");//状态
                map.put("success", is_success);
                final String errorType = json.optString("errorType");
                map.put("errorType", errorType);
                final String message = json.optString("message");//提示信息
                map.put("message", message);
                final JSONObject data_content = json.optJSONObject("data");
                if (data_content != null) {
                    final String captcha = data_content.optString("captcha");
                    map.put("captcha", captcha);
                }
                return map;
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        return null;
    }

    /**
     * 解析注册信息
     */
    public static Map<String, String> ParserRegister(String jsonData) {
        // Same shape as the captcha parser: username and userid are present only when "data" is an
        // object, otherwise those keys are absent rather than empty.
        if (jsonData != null) {
            try {
                Map<String, String> map;
                map = new HashMap<>();
                final JSONObject json = new JSONObject(jsonData);
                map.put("success", json.optString("success"));//状态
                map.put("errorType", json.optString("errorType"));
                map.put("message", json.optString("message"));//提示信息
                final JSONObject data_content = json.optJSONObject("data");
                if (data_content != null) {
                    map.put("username", data_content.optString("username"));
                    map.put("userid", data_content.optString("userid"));
                }
                return map;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析登录数据
     */
    public static Map<String, String> ParserLogin(String jsonData) {
        if (jsonData != null) {
            try {
                Map<String, String> map;
                map = new HashMap<>();
                final JSONObject json = new JSONObject(jsonData);
                map.put("success", json.optString("success"));//状态
                map.put("errorType", json.optString("errorType"));
                // An errorType of "2" returns null and drops the entries already put in the map,
                // so callers see the same result as for null input or malformed JSON and cannot
                // tell these cases apart.
                if (json.optString("errorType").equals("2")) return null;
                map.put("message", json.optString("message"));//提示信息
                final JSONObject data_content = json.optJSONObject("data");
                if (data_content != null) {
                    map.put("username", data_content.optString("username"));
                    map.put("token", data_content.optString("token"));
                    map.put("nickname", data_content.optString("nickname"));
                    map.put("userid", data_content.optString("userid"));
                }
                return map;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 检索结果解析
     */
    public static StatusBean ParserPatentList(String jsonData) {
        StatusBean bean;
        // Unlike the other parsers, there is no null check on jsonData before parsing.
        try {
            final JSONObject json = new JSONObject(jsonData);
            bean = new StatusBean();
            bean.setSuccess(json.optString("success"));
            bean.setMessage(json.optString("message"));
            bean.setErrorType(json.optString("errorType"));
            final JSONArray jsonArray = json.optJSONArray("data");
            // When "data" is missing or not an array, setDatas is never called and the bean
            // carries only the status fields. An empty array still sets an empty list.
            if (jsonArray != null) {
                final List<PatentItemBean> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    final PatentItemBean item = new PatentItemBean();
                    // getJSONObject throws if an element is not an object, and the catch below
                    // then discards the whole list and returns null.
                    final JSONObject object = jsonArray.getJSONObject(i);
                    item.setTio(object.optString("tio"));
                    item.setPn(object.optString("pn"));
                    item.setVlstar(object.optString("vlstar"));
                    item.setPd(DateUtils.getdataformat(object.optString("pd")));
                    item.setAp_or(object.optString("ap_or"));
                    item.setPdy(object.optString("pdy"));
                    item.setTotalCount(object.optString("totalCount"));
                    item.setPdfUrl("http://" + object.optString("pdfUrl"));
                    // optString turns a JSON boolean into "true" or "false", and parseBoolean
                    // ignores case, so a missing or non-boolean value yields false.
                    item.setFavorited(Boolean.parseBoolean(object.optString("favorited")));
                    final String status = object.optString("tags");
                    item.setStatus(status);
                    // 去掉数组字符串两端的方括号
                    item.setPnc(object.optString("pnc").replace("[", "").replace("]", ""));
                    item.setImage(object.optString("image"));
                    item.setSimilarity(object.optString("similarity"));
                    list.add(item);
                }
                bean.setDatas(list);
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析外观数据
     */
    public static Details_Status ParserDetail_Design(String jsonData) {
        if (jsonData != null) {
            try {
                final JSONObject json = new JSONObject(jsonData);
                Details_Status details = new Details_Status();
                details.setSuccess(json.optString("success"));//状态
                details.setErrorType(json.optString("errorType"));
                details.setMessage(json.optString("message"));//提示信息
                final JSONArray data_content = json.optJSONArray("data");//专利列表:array
                // If "data" is not an array, the method falls through to return null even though
                // the status fields were set. An empty array returns details without any call to
                // setMap.
                if (data_content != null) {//如果data返回json数据空值 那么说明没有数据
                    for (int i = 0; i < data_content.length(); i++) {
                        // A fresh map is built and passed to setMap for each array element, so
                        // every element results in its own setMap call.
                        final Map<String, String> map = new HashMap<>();
                        final JSONObject object = data_content.getJSONObject(i);
                        map.put("tio", object.optString("tio"));//发明名称
                        map.put("abo", object.optString("abo"));//摘要
                        map.put("ap_or", object.optString("ap_or"));//申请人
                        map.put("pn", object.optString("pn"));//公开号
                        map.put("pdfUrl", object.optString("pdfUrl"));//pdf
                        map.put("pd", DateUtils.getdataformat(object.optString("pd")));//公开日
                        map.put("an", object.optString("an"));//申请号
                        map.put("tags", object.optString("tags"));//标签
                        map.put("ad", object.optString("ad"));//申请日
                        map.put("pr", object.optString("pr"));//优先权数据
                        map.put("in", object.optString("in"));//发明人
                        map.put("image", object.optString("image"));//专利图片
                        map.put("ap_add", object.optString("ap_add"));
                        map.put("favorited", object.optString("favorited"));
                        details.setMap(map);
                    }
                    return details;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 权利要求与说明书数据
     */
    public static Map<String, String> Parserclaimsec(String jsonData) {
        if (jsonData != null) {
            try {
                final JSONObject json = new JSONObject(jsonData);
                Map<String, String> map = new HashMap<>();
                map.put("success", json.optString("success"));//状态
                map.put("errorType", json.optString("errorType"));
                map.put("message", json.optString("message"));
                // Boolean.parseBoolean accepts only "true", ignoring case. Any other value,
                // including an empty string when "success" is missing, skips the data and returns
                // null, and the status entries built above are lost.
                if (Boolean.parseBoolean(json.optString("success"))) {
                    // Without a "data" array getJSONArray throws, and the method returns null.
                    final JSONArray data_content = json.getJSONArray("data");
                    // Each element writes the same two keys, so later elements overwrite earlier
                    // ones. With two elements, the map ends up holding the second element's claim
                    // and des.
                    for (int i = 0; i < data_content.length(); i++) {
                        final JSONObject object = data_content.getJSONObject(i);
                        map.put("claim", object.optString("claim"));
                        map.put("des", object.optString("des"));
                    }
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 法律事件
     */
    public static Map<String, String> ParserLaw(String jsonData) {
        if (jsonData != null) {
            try {
                final JSONObject json = new JSONObject(jsonData);
                Map<String, String> map = new HashMap<>();
                map.put("success", json.optString("success"));//状态
                map.put("errorType", json.optString("errorType"));
                map.put("message", json.optString("message"));
                // As with the claims parser, a success value other than "true" makes the method
                // return null instead of a map carrying errorType and message.
                if (Boolean.parseBoolean(json.optString("success"))) {
                    // Without a "data" array getJSONArray throws, and the method returns null.
                    final JSONArray data_content = json.getJSONArray("data");
                    // lgd, lg and cf are overwritten on each pass, so only the last element's
                    // values remain. An empty array returns just the three status entries.
                    for (int i = 0; i < data_content.length(); i++) {
                        final JSONObject object = data_content.getJSONObject(i);
                        map.put("lgd", object.optString("lgd"));
                        map.put("lg", object.optString("lg"));
                        map.put("cf", object.optString("cf"));
                    }
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 收藏结果
     */
    public static String ParserCollectionResult(String jsonData) {
        String is_success;
        if (jsonData != null) {
            try {
                final JSONObject json = new JSONObject(jsonData);
                // Returns the raw "success" text, which is an empty string when the field is
                // missing and null only for null input or unparsable JSON.
                is_success = json.optString("success");
                return is_success;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析图片地址
     */
    public static ImageBean ParserImageUrl(String jsonData) {
        if (jsonData != null) {
            try {
                ImageBean bean;
                final JSONObject json = new JSONObject(jsonData);
                bean = new ImageBean();
                bean.setSuccess(json.optString("success"));
                bean.setErrorType(json.optString("errorType"));
                bean.setMessage(json.optString("message"));
                // Unlike the map-based parsers, a failed request still returns the bean with its
                // status fields, and only setUrldata is skipped.
                if (Boolean.parseBoolean(json.optString("success"))) {
                    // optString returns an array's JSON text. Removing the brackets turns
                    // ["a.png"] into "a.png" with the quotes still there, and several URLs become
                    // a single comma-separated string.
                    String data_content = json.optString("data");
                    data_content = data_content.replace("[", "");
                    data_content = data_content.replace("]", "");
                    bean.setUrldata(data_content);
                }
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 目标国家
     */
    public static Map<String, String> ParserCountry(String jsonData) {
        if (jsonData != null) {
            try {
                Map<String, String> map = new HashMap<>();
                final JSONObject json = new JSONObject(jsonData);
                map.put("success", json.optString("success"));
                map.put("errorType", json.optString("errorType"));
                map.put("message", json.optString("message"));
                // "data" is stored as unparsed text, whatever JSON type it holds, and any
                // splitting is left to the caller. It becomes an empty string when the field is
                // absent.
                map.put("data", json.optString("data"));
                return map;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
