package com.ixlevia.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * One material. Kotlin callers read it both as properties and through the getters, which a Java
 * bean allows. fatherCategoryName is not sent by the server: the list screen sets it from the
 * group. Serializable, as it travels inside IMaterialDetailList.
 */
public class MaterialDetail implements Serializable {
    private String fatherCategoryName;
    private String thumbnailImgUrl;
    private String model;
    private String specs;
    private String space;
    private String type;
    private List<Img> imgList;

    public String getFatherCategoryName() {
        return fatherCategoryName;
    }

    public void setFatherCategoryName(String fatherCategoryName) {
        this.fatherCategoryName = fatherCategoryName;
    }

    public String getThumbnailImgUrl() {
        return thumbnailImgUrl;
    }

    public String getModel() {
        return model;
    }

    public String getSpecs() {
        return specs;
    }

    public String getSpace() {
        return space;
    }

    public String getType() {
        return type;
    }

    public List<Img> getImgList() {
        return imgList;
    }
}
