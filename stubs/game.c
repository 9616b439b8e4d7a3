/* Stand-in for the game's native library (not rebuilt): prints what InvokeHelper hands the game. */
#include <jni.h>
#include <stdio.h>

static void received(JNIEnv *env, const char *what, jstring text)
{
	const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "(null)";
	fprintf(stderr, "game received %s: %s\n", what, chars);
	if (text)
		(*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL Java_com_InvokeHelper_GMailToken(JNIEnv *env, jclass cls, jstring token)
{
	received(env, "token", token);
}

JNIEXPORT void JNICALL Java_com_InvokeHelper_AccountOpError(JNIEnv *env, jclass cls, jstring error)
{
	received(env, "error", error);
}
