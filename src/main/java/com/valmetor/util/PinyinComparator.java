package com.valmetor.util;

import com.valmetor.entity.BrandEntity;

import java.util.Comparator;

/**
 * 品牌按拼音A-Z排序. The server sends each brand's pinyin in brandSpell, which is also what the
 * brand list's letter sections are read from, so the order is by brandSpell, ignoring case.
 */
public class PinyinComparator implements Comparator<BrandEntity> {

    @Override
    public int compare(BrandEntity o1, BrandEntity o2) {
        return spell(o1).compareToIgnoreCase(spell(o2));
    }

    private static String spell(BrandEntity brand) {
        return brand.getBrandSpell() == null ? "" : brand.getBrandSpell();
    }
}
