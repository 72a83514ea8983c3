package com.synerel.housekeeper.yhdd.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/** A city of the indexed city list, indexed by its name. */
public class CityEntity implements IndexableEntity {
    private String city;

    public String getCity() { return city; }

    @Override
    public String getFieldIndexBy() { return city; }
}
