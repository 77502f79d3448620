/*
 * Gson model of the feed. The JSON key package maps to packageName, because package is a Java
 * keyword.
 */
package com.callarex.photoeditors.adds;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "more apps" feed: a list of apps with a name, an icon URL and a store package.
 */
public class IconAdds {
    public List<Data> data;

    public static class Data {
        public String name;
        public String icon;
        @SerializedName("package")
        public String packageName;
    }
}
