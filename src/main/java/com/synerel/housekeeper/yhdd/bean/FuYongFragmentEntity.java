package com.synerel.housekeeper.yhdd.bean;

/** Declared by the favourites screen and never read. */
public class FuYongFragmentEntity {
}
