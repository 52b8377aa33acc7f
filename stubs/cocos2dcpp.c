/*
 * Stand-in for the game's native library (cocos2dcpp): no engine and no game, only the two
 * natives of EventCenter, which print the event that the Java side sends to C++.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_cn_jj_BlackWingsSecond_EventCenter_setPaymentType(JNIEnv *env, jclass cls, jint event, jint type)
{
    printf("[cocos2dcpp] setPaymentType(%d, %d)\n", event, type);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_cn_jj_BlackWingsSecond_EventCenter_notifyListeners(JNIEnv *env, jclass cls, jint event, jobject info)
{
    printf("[cocos2dcpp] notifyListeners(%d, %s)\n", event, info == NULL ? "null" : "info");
    fflush(stdout);
}
