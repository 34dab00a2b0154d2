package com.fenvifen.callback;

import com.fenvifen.constant.DeviceState;

/**
 * 功能：设备状态回调接口
 */
public interface CallbackDevice {
    /**设备状态变化*/
    void OnDeviceState(DeviceState deviceState, int errCode);
}
