package com.fenvifen.callback;

import com.fenvifen.bean.BusinessCategoriy;

import java.util.List;

/**
 * 功能：技能组(业务)回调接口
 */
public interface CallbackBusiness {
    /**开始更新业务*/
    void OnUpdateing();
    /**获取到一个业务项(及其分类)*/
    void OnGetItem(BusinessCategoriy businessCategoriy);
    /**业务获取结束*/
    void OnGetItemEnd();
    /**业务获取结束，排好序的分类集合*/
    void OnGetAllBySort(List<BusinessCategoriy> businessCategoriyList);
    /**获取失败*/
    void OnFail(int errCode);
}
