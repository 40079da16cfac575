/*
 * Callbacks that deliver main-screen results: app update info, merchant step data and the outcome
 * of deleting a merchant step.
 */
package com.ixvaza.jhsy.main.view;

import com.ixvaza.jhsy.kernel.data.romte.BaseResult;
import com.ixvaza.jhsy.main.repository.bean.response.MerchantStepResponse;
import com.ixvaza.jhsy.main.repository.bean.response.UpdateInfoResponse;

public interface MainIView {
    void onUpdateInfo(UpdateInfoResponse updateInfoResponse);
    void onMerchantStep(MerchantStepResponse merchantStepResponse);
    void onDeleteMerchantStep(BaseResult baseResult);
}
