package com.fenvifen.jni;

/**
 * 功能：MCU测试参数(AvcComm.OpenMcuTest的参数类型)
 */
public class McuTest {
}
