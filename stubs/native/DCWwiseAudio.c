/*
 * Stand-in for the native audio library DCWwiseAudio (the Wwise audio engine, which no registry
 * serves): one JNI function for each native method of DCWwiseHelper. It plays nothing; it keeps
 * the state that the calls imply and answers as the engine would: AK_SUCCESS (1), or AK_FAIL (2)
 * where a call cannot succeed. postEvent answers a playing id, or 0 when it fails. Each call is
 * printed.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define AK_SUCCESS 1
#define AK_FAIL 2
#define MAX_ITEMS 256
#define NAME_LEN 256

static int initialized;
static int suspended;
static int base_path_count;
static char banks[MAX_ITEMS][NAME_LEN];
static int bank_count;
static jint game_objects[MAX_ITEMS];
static int game_object_count;
static jint next_playing_id = 1;

static int log_result(const char *call, int result) {
    printf("[DCWwiseAudio] %s -> %d\n", call, result);
    fflush(stdout);
    return result;
}

static int find_bank(const char *name) {
    for (int i = 0; i < bank_count; i++) {
        if (strcmp(banks[i], name) == 0) return i;
    }
    return -1;
}

static int find_object(jint id) {
    for (int i = 0; i < game_object_count; i++) {
        if (game_objects[i] == id) return i;
    }
    return -1;
}

/* The call's text, with a string argument read from Java. */
static void describe(JNIEnv *env, char *out, const char *call, jstring arg) {
    const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
    snprintf(out, NAME_LEN * 2, "%s(%s)", call, text ? text : "");
    if (text) (*env)->ReleaseStringUTFChars(env, arg, text);
}

static void string_of(JNIEnv *env, jstring arg, char *out) {
    const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
    snprintf(out, NAME_LEN, "%s", text ? text : "");
    if (text) (*env)->ReleaseStringUTFChars(env, arg, text);
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_dc_angry_plugin_1libs_1wwise_DCWwiseHelper_##name

FN(jboolean, init)(JNIEnv *env, jobject self, jobject activity) {
    initialized = activity != NULL;
    suspended = 0;
    log_result("init", initialized);
    return initialized ? JNI_TRUE : JNI_FALSE;
}

FN(void, term)(JNIEnv *env, jobject self) {
    initialized = suspended = 0;
    base_path_count = bank_count = game_object_count = 0;
    log_result("term", AK_SUCCESS);
}

FN(void, suspend)(JNIEnv *env, jobject self) {
    if (initialized) suspended = 1;
    log_result("suspend", initialized ? AK_SUCCESS : AK_FAIL);
}

FN(void, wakeupFromSuspend)(JNIEnv *env, jobject self) {
    if (initialized) suspended = 0;
    log_result("wakeupFromSuspend", initialized ? AK_SUCCESS : AK_FAIL);
}

FN(void, renderAudio)(JNIEnv *env, jobject self) {
    log_result("renderAudio", initialized && !suspended ? AK_SUCCESS : AK_FAIL);
}

FN(jint, addBasePath)(JNIEnv *env, jobject self, jstring path) {
    char call[NAME_LEN * 2];
    describe(env, call, "addBasePath", path);
    if (!initialized) return log_result(call, AK_FAIL);
    base_path_count++;
    return log_result(call, AK_SUCCESS);
}

FN(jint, loadBank)(JNIEnv *env, jobject self, jstring filename) {
    char call[NAME_LEN * 2], name[NAME_LEN];
    describe(env, call, "loadBank", filename);
    string_of(env, filename, name);
    if (!initialized || name[0] == '\0' || bank_count == MAX_ITEMS) return log_result(call, AK_FAIL);
    if (find_bank(name) < 0) strcpy(banks[bank_count++], name);
    return log_result(call, AK_SUCCESS);
}

FN(jint, unloadBank)(JNIEnv *env, jobject self, jstring filename) {
    char call[NAME_LEN * 2], name[NAME_LEN];
    describe(env, call, "unloadBank", filename);
    string_of(env, filename, name);
    int i = find_bank(name);
    if (!initialized || i < 0) return log_result(call, AK_FAIL);
    strcpy(banks[i], banks[--bank_count]);
    return log_result(call, AK_SUCCESS);
}

FN(jint, postEvent)(JNIEnv *env, jobject self, jstring eventName, jint gameObjID) {
    char call[NAME_LEN * 2];
    describe(env, call, "postEvent", eventName);
    if (!initialized || bank_count == 0 || find_object(gameObjID) < 0) return log_result(call, 0);
    return log_result(call, next_playing_id++);
}

FN(jint, registerGameObj)(JNIEnv *env, jobject self, jint gameObj, jstring name) {
    char call[NAME_LEN * 2];
    describe(env, call, "registerGameObj", name);
    if (!initialized || (find_object(gameObj) < 0 && game_object_count == MAX_ITEMS)) return log_result(call, AK_FAIL);
    if (find_object(gameObj) < 0) game_objects[game_object_count++] = gameObj;
    return log_result(call, AK_SUCCESS);
}

FN(jint, unregisterGameObj)(JNIEnv *env, jobject self, jint gameObj) {
    int i = find_object(gameObj);
    if (!initialized || i < 0) return log_result("unregisterGameObj", AK_FAIL);
    game_objects[i] = game_objects[--game_object_count];
    return log_result("unregisterGameObj", AK_SUCCESS);
}

FN(jint, unregisterAllGameObj)(JNIEnv *env, jobject self) {
    if (!initialized) return log_result("unregisterAllGameObj", AK_FAIL);
    game_object_count = 0;
    return log_result("unregisterAllGameObj", AK_SUCCESS);
}

FN(void, stopAll)(JNIEnv *env, jobject self, jint gameObj) {
    log_result("stopAll", initialized ? AK_SUCCESS : AK_FAIL);
}

/* A call on one registered game object. */
static jint on_object(const char *call, jint gameObj) {
    return log_result(call, initialized && find_object(gameObj) >= 0 ? AK_SUCCESS : AK_FAIL);
}

FN(jint, setPosition)(JNIEnv *env, jobject self, jint gameObj, jdouble x, jdouble y, jdouble z,
                      jfloat fx, jfloat fy, jfloat fz, jfloat tx, jfloat ty, jfloat tz) {
    return on_object("setPosition", gameObj);
}

FN(jint, setState)(JNIEnv *env, jobject self, jstring stateGroup, jstring state) {
    char call[NAME_LEN * 2];
    describe(env, call, "setState", stateGroup);
    return log_result(call, initialized ? AK_SUCCESS : AK_FAIL);
}

FN(jint, setSwitch)(JNIEnv *env, jobject self, jstring switchGroup, jstring switchState, jint gameObject) {
    char call[NAME_LEN * 2];
    describe(env, call, "setSwitch", switchGroup);
    return on_object(call, gameObject);
}

FN(jint, setRTPCValue)(JNIEnv *env, jobject self, jstring rtpcName, jfloat value, jint gameObjectID) {
    char call[NAME_LEN * 2];
    describe(env, call, "setRTPCValue", rtpcName);
    return on_object(call, gameObjectID);
}

FN(jint, setVolumeThreshold)(JNIEnv *env, jobject self, jfloat threshold) {
    return log_result("setVolumeThreshold", initialized ? AK_SUCCESS : AK_FAIL);
}

FN(jint, setDefaultListeners)(JNIEnv *env, jobject self, jint gameObj) {
    return on_object("setDefaultListeners", gameObj);
}

FN(jint, setListeners)(JNIEnv *env, jobject self, jint emitter, jint listener) {
    return log_result("setListeners", initialized && find_object(emitter) >= 0 && find_object(listener) >= 0 ? AK_SUCCESS : AK_FAIL);
}

FN(jint, setDistanceProbe)(JNIEnv *env, jobject self, jint listener, jint probe) {
    return log_result("setDistanceProbe", initialized && find_object(listener) >= 0 && find_object(probe) >= 0 ? AK_SUCCESS : AK_FAIL);
}
