/*
 * Loads the filter conditions and pages of effect pictures, then publishes the results through
 * LiveData for the fragment. Each load gets a Call from the shared repository and passes it to
 * requestData. The success callback publishes the result, and for picture loads an onFinally
 * callback clears the refresh flag.
 */
package com.valmetor.dec.ui.effect

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.base.frame.lifecycle.IRefreshViewModel
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.HomeCaseConditionBean

class EffectPictureViewModel(application: Application) : IRefreshViewModel(application) {

    private val repository: EffectPictureRepository by lazy {
        EffectPictureRepository.getOrCreate(HouseCaseRepository.getInstance())
    }
    val conditionLiveData = MutableLiveData<HomeCaseConditionBean>()
    //所有效果图列表
    val pictureListLiveData = MutableLiveData<List<EffectPictureBean>>()

    fun loadCondition() {
        requestData(
            block = {
                repository.loadCondition()
            }, onSuccess = {
                conditionLiveData.value = it
            },
            showLoading = false
        )
    }


    fun loadPictures(type: Int,houseType: Int,areaType: Int, pageNum: Int , pageSize: Int) {
        // Example: style 2 with the other two filters at -1, page 1 and size 10 gives {pageNum=1,
        // pageSize=10, style=2}.
        val map  = mutableMapOf<String, Any>()
        // 值为 -1 时不传该筛选条件
        with(map){
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            if(type!=-1)          put("style", type)
            if(houseType!=-1)     put("houseType", houseType)
            if(areaType!=-1)          put("areaType", areaType)
        }
        // The loading indicator is requested only for the first page, not while appending later
        // pages.
        requestData(
            block = {
                repository.fetchPictures(map.toRequestBody())
            },
            onSuccess = {
                pictureListLiveData.value = it
            },
            showLoading = pageNum == 1,
            onFinally = {
                getRefreshLiveData().value = false
            }
        )
    }
    /**
     * Sends the same request as loadPictures but never asks for the loading indicator; the
     * fragment uses it for pull-to-refresh.
     */
    fun loadPicturesSilently(type: Int,houseType: Int,areaType: Int, pageNum: Int , pageSize: Int) {
        val map  = mutableMapOf<String, Any>()
        // 值为 -1 时不传该筛选条件
        with(map){
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            if(type!=-1)          put("style", type)
            if(houseType!=-1)     put("houseType", houseType)
            if(areaType!=-1)          put("areaType", areaType)
        }
        requestData(
            block = {
                repository.fetchPictures(map.toRequestBody())
            },
            onSuccess = {
                pictureListLiveData.value = it
            },
            showLoading = false,
            onFinally = {
                getRefreshLiveData().value = false
            }
        )
    }


}
