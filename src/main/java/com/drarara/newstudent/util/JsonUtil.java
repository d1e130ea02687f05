/*
 * Converts between Java objects and JSON text with json-lib, and turns parsed JSON trees into
 * plain maps and lists. Each resolveJsonString overload and the case-insensitive variant builds a
 * JsonConfig and delegates to the JsonConfig overload, which picks array or bean conversion from
 * the first character. reflectJson2Map and reflect2ObjectList call each other to walk nested
 * objects and arrays to any depth.
 */
package com.drarara.newstudent.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.JSONUtils;
import net.sf.json.util.JavaIdentifierTransformer;

public final class JsonUtil {

    public static String parseObject(Object obj) {
        // Enums and values json-lib treats as arrays, such as Java arrays and collections, go
        // through JSONArray; anything else is serialized as a JSON object.
        if ((obj instanceof Enum) || JSONUtils.isArray(obj)) {
            JSONArray jsonArray = JSONArray.fromObject(obj);
            return jsonArray.toString();
        } else {
            JSONObject jsonObject = JSONObject.fromObject(obj);
            return jsonObject.toString();
        }
    }

    public static Object resolveJsonString(String strJson) {
        return resolveJsonString(strJson,new JsonConfig());
    }

    public static Object resolveJsonString(String strJson, Class<?> objectClass) {
        JsonConfig jsonConfig = new JsonConfig();
        jsonConfig.setRootClass(objectClass);
        return resolveJsonString(strJson,jsonConfig);
    }

    public static Object resolveJsonStringIgnoreFirstWordCase(String strJson, Class<?> objectClass) {
        JsonConfig jsonConfig = new JsonConfig();
        jsonConfig.setJavaIdentifierTransformer (new JavaIdentifierTransformer(){
            @Override
            public String transformToJavaIdentifier(String str) {
                // Only the first character of each JSON key is lowercased, so "UserName" binds to
                // property userName while "USERNAME" becomes uSERNAME.
                char[] chars = str.toCharArray();
                chars[0] = Character.toLowerCase(chars[0]);
                return new String(chars);
            }

        });
        jsonConfig.setRootClass(objectClass);
        return resolveJsonString(strJson,jsonConfig);
    }


    public static Object resolveJsonString(String strJson, JsonConfig jsonConfig) {
        // Null or empty input returns null; the branch is chosen by the very first character, so
        // text with whitespace before '[' goes to the object branch.
        if (strJson!=null && strJson.length()>0) {
            if (strJson.charAt(0)=='[') {
                JSONArray jsonArray = JSONArray.fromObject(strJson);
                return JSONArray.toArray(jsonArray, jsonConfig);
            } else {
                JSONObject jsonObject = JSONObject.fromObject(strJson);
                return JSONObject.toBean(jsonObject, jsonConfig);
            }
        }
        return null;
    }

    public static Map<String, Object> reflectJson2Map(JSONObject json){
        // Keys go into a HashMap, so key order is not kept; for example {"a":[1,{"b":2}]} yields a
        // map whose a entry is a list holding 1 and a map {b=2}.
        Map<String, Object> map = new HashMap<String, Object>();
        Set<?> keys = json.keySet();
        for(Object key: keys){
            Object o = json.get(key);
            if(o instanceof JSONArray){
                map.put((String) key, reflect2ObjectList((JSONArray) o));
            }else if(o instanceof JSONObject){
                map.put((String) key, reflectJson2Map((JSONObject) o));
            }else{
                map.put((String) key, o);
            }
        }
        return map;
    }

    public static List<Object> reflect2ObjectList(JSONArray json){
        List<Object> list = new ArrayList<Object>();
        for(Object o:json){
            if(o instanceof JSONArray){
                list.add(reflect2ObjectList((JSONArray) o));
            }else if(o instanceof JSONObject){
                list.add(reflectJson2Map((JSONObject) o));
            }else{
                list.add(o);
            }
        }
        return list;
    }
}
