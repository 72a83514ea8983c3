/*
 * An icon entry with a name and a picture URL, nested as IconlistBean and read through getters
 * only.
 */
package com.synerel.housekeeper.yhdd.bean;

public class GoodThingEntity1 {
    public static class IconlistBean {
        private String name;
        private String pic;

        public String getName() { return name; }

        public String getPic() { return pic; }
    }
}
