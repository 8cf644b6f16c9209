/*
 * Holds one answer choice as an id and a text, with helpers that turn a list of answers into a
 * JSON string and read it back using Gson type information.
 */
package com.dortefen.peipei.common.utils.truewords;

import com.google.gson.reflect.TypeToken;
import com.dortefen.peipei.common.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerInfo implements Serializable {
        private static final long serialVersionUID = -7290060593470329473L;
        public String id;
        public String text;

        public AnswerInfo(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public static String getString(ArrayList<AnswerInfo> answerinfolist) {
            return JsonUtils.makeListToJson(answerinfolist);
        }

        public static ArrayList<AnswerInfo> getObject(String answerjson) {
            // The anonymous TypeToken subclass keeps the type ArrayList<AnswerInfo> at runtime, so
            // the JSON is read back into AnswerInfo objects.
            return (ArrayList<AnswerInfo>) JsonUtils.getDataFromJson(
                    answerjson, new TypeToken<ArrayList<AnswerInfo>>() {
                    }.getType());
        }
    }
