package com.dorromex.bdgk.bean;

/**
 * Callbacks for city picking: selecting, removing, clearing, toggling the hot list, and locating.
 */
public interface CityClickListener {

    void choice(City city);

    void remove(City city);

    void clear();

    void showHot();

    void hideHot();

    void location();
}
