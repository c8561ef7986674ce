package com.dorromex.bdgk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Groups a display name with its BankList entries. Serializable, so cities must hold serializable
 * elements too.
 */
public class AllCity implements Serializable {

    public String name;
    public List<BankList> cities;

    public AllCity(String name, List<BankList> cities) {
        this.name = name;
        this.cities = cities;
    }
}
