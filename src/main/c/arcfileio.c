/*
 * The native library "arcfileio" behind arc.file.NativeFileIo (Linux): file copies with CRC32
 * and progress, the immutable flag, and extended attributes.
 */
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <linux/fs.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/ioctl.h>
#include <sys/xattr.h>
#include <time.h>
#include <unistd.h>
#include <zlib.h>

#include "arc_file_NativeFileIo.h"

/* FileIo and its static progress methods, found once by doInit. */
static jclass _fileIo;
static jmethodID _openedSource, _openedDestination, _progressed, _synced;
/* String.getBytes(String) and the charset Java writes file names in, found once by doInit. */
static jmethodID _getBytes;
static jstring _encoding;

static jlong nanoTime(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (jlong) ts.tv_sec * 1000000000LL + ts.tv_nsec;
}

/* Throws an IOException naming the operation, the file and the system's error. */
static void throwError(JNIEnv *env, const char *op, const char *path, int err) {
    char msg[4096];
    snprintf(msg, sizeof(msg), "%s %s: %s", op, path, strerror(err));
    jclass c = (*env)->FindClass(env, "java/io/IOException");
    if (c != NULL) {
        (*env)->ThrowNew(env, c, msg);
    }
}

JNIEXPORT void JNICALL Java_arc_file_NativeFileIo_doInit(JNIEnv *env, jobject self) {
    jclass c = (*env)->FindClass(env, "arc/file/FileIo");
    if (c == NULL) {
        return;
    }
    _fileIo = (jclass) (*env)->NewGlobalRef(env, c);
    _openedSource = (*env)->GetStaticMethodID(env, c, "openedSource", "(J)V");
    _openedDestination = (*env)->GetStaticMethodID(env, c, "openedDestination", "(J)V");
    _progressed = (*env)->GetStaticMethodID(env, c, "progressed", "(JJJ)V");
    _synced = (*env)->GetStaticMethodID(env, c, "synced", "(JJ)V");
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jobject enc = (*env)->CallStaticObjectMethod(env, sys, getProperty,
            (*env)->NewStringUTF(env, "sun.jnu.encoding"), (*env)->NewStringUTF(env, "UTF-8"));
    _encoding = (jstring) (*env)->NewGlobalRef(env, enc);
    _getBytes = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"), "getBytes",
            "(Ljava/lang/String;)[B");
}

/*
 * The bytes of a file or attribute name as Java itself writes file names (not the modified UTF-8
 * of GetStringUTFChars), NUL added; freed after use.
 */
static char *nameBytes(JNIEnv *env, jstring s) {
    jbyteArray a = (jbyteArray) (*env)->CallObjectMethod(env, s, _getBytes, _encoding);
    jsize n = (*env)->GetArrayLength(env, a);
    char *r = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) r);
    r[n] = 0;
    (*env)->DeleteLocalRef(env, a);
    return r;
}

/* Writes all n bytes, retrying short and interrupted writes. Returns 0, or -1 with errno set. */
static int writeAll(int fd, const char *buf, ssize_t n) {
    while (n > 0) {
        ssize_t w = write(fd, buf, n);
        if (w < 0) {
            if (errno == EINTR) {
                continue;
            }
            return -1;
        }
        buf += w;
        n -= w;
    }
    return 0;
}

JNIEXPORT jlong JNICALL Java_arc_file_NativeFileIo_doCopy(JNIEnv *env, jobject self, jstring jsource,
        jstring jtarget, jint mode, jint bsize, jboolean datasync, jboolean checkSum, jlong progressSize) {
    char *source = nameBytes(env, jsource);
    char *target = nameBytes(env, jtarget);
    int in = -1, out = -1;
    char *buf = NULL;
    uLong crc = crc32(0L, Z_NULL, 0);
    jlong total = 0, since = 0, readTime = 0, writeTime = 0;

    jlong t = nanoTime();
    in = open(source, O_RDONLY);
    if (in < 0) {
        throwError(env, "Cannot open source", source, errno);
        goto done;
    }
    if (progressSize != 0) {
        (*env)->CallStaticVoidMethod(env, _fileIo, _openedSource, nanoTime() - t);
        if ((*env)->ExceptionCheck(env)) goto done;
    }
    t = nanoTime();
    out = open(target, O_WRONLY | O_CREAT | O_TRUNC, (mode_t) mode);
    if (out < 0) {
        throwError(env, "Cannot create destination", target, errno);
        goto done;
    }
    if (progressSize != 0) {
        (*env)->CallStaticVoidMethod(env, _fileIo, _openedDestination, nanoTime() - t);
        if ((*env)->ExceptionCheck(env)) goto done;
    }

    if (bsize <= 0) {
        bsize = 65536;
    }
    buf = malloc(bsize);
    if (buf == NULL) {
        throwError(env, "Cannot allocate a buffer to copy", source, ENOMEM);
        goto done;
    }
    for (;;) {
        t = nanoTime();
        ssize_t r = read(in, buf, bsize);
        if (r < 0) {
            if (errno == EINTR) {
                continue;
            }
            throwError(env, "Cannot read", source, errno);
            goto done;
        }
        readTime += nanoTime() - t;
        if (r > 0) {
            if (checkSum) {
                crc = crc32(crc, (const Bytef *) buf, (uInt) r);
            }
            t = nanoTime();
            if (writeAll(out, buf, r) < 0) {
                throwError(env, "Cannot write", target, errno);
                goto done;
            }
            writeTime += nanoTime() - t;
            total += r;
            since += r;
        }
        /* Progress every progressSize bytes, and for what is left at the end. */
        if (progressSize != 0 && since > 0 && (since >= progressSize || r == 0)) {
            (*env)->CallStaticVoidMethod(env, _fileIo, _progressed, since, readTime, writeTime);
            if ((*env)->ExceptionCheck(env)) goto done;
            since = readTime = writeTime = 0;
        }
        if (r == 0) {
            break;
        }
    }
    if (datasync) {
        t = nanoTime();
        if (fdatasync(out) < 0) {
            throwError(env, "Cannot sync", target, errno);
            goto done;
        }
        if (progressSize != 0) {
            (*env)->CallStaticVoidMethod(env, _fileIo, _synced, total, nanoTime() - t);
            if ((*env)->ExceptionCheck(env)) goto done;
        }
    }
    if (close(out) < 0) {
        out = -1;
        throwError(env, "Cannot close", target, errno);
        goto done;
    }
    out = -1;

done:
    free(buf);
    if (in >= 0) close(in);
    if (out >= 0) close(out);
    free(source);
    free(target);
    return checkSum ? (jlong) crc : 0;
}

/* Reads the file's flags into *flags. Returns the open descriptor, or -1 after throwing. */
static int getFlags(JNIEnv *env, const char *path, int *flags) {
    int fd = open(path, O_RDONLY | O_NONBLOCK);
    if (fd < 0) {
        throwError(env, "Cannot open", path, errno);
        return -1;
    }
    if (ioctl(fd, FS_IOC_GETFLAGS, flags) < 0) {
        throwError(env, "Cannot read the flags of", path, errno);
        close(fd);
        return -1;
    }
    return fd;
}

JNIEXPORT jboolean JNICALL Java_arc_file_NativeFileIo_doIsImmutable(JNIEnv *env, jobject self, jstring jpath) {
    char *path = nameBytes(env, jpath);
    int flags = 0;
    int fd = getFlags(env, path, &flags);
    if (fd >= 0) {
        close(fd);
    }
    free(path);
    return (flags & FS_IMMUTABLE_FL) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_arc_file_NativeFileIo_doSetImmutable(JNIEnv *env, jobject self, jstring jpath,
        jboolean immutable) {
    char *path = nameBytes(env, jpath);
    int flags = 0;
    int fd = getFlags(env, path, &flags);
    if (fd >= 0) {
        flags = immutable ? (flags | FS_IMMUTABLE_FL) : (flags & ~FS_IMMUTABLE_FL);
        if (ioctl(fd, FS_IOC_SETFLAGS, &flags) < 0) {
            throwError(env, "Cannot set the immutable flag of", path, errno);
        }
        close(fd);
    }
    free(path);
}

JNIEXPORT jboolean JNICALL Java_arc_file_NativeFileIo_doSetExtendedAttribute(JNIEnv *env, jobject self,
        jstring jpath, jstring jname, jbyteArray jvalue) {
    char *path = nameBytes(env, jpath);
    char *name = nameBytes(env, jname);
    jbyte *value = NULL;
    jsize len = 0;
    if (jvalue != NULL) {
        value = (*env)->GetByteArrayElements(env, jvalue, NULL);
        len = (*env)->GetArrayLength(env, jvalue);
    }
    jboolean ok = JNI_TRUE;
    if (setxattr(path, name, value == NULL ? "" : (const char *) value, len, 0) < 0) {
        throwError(env, "Cannot set an extended attribute of", path, errno);
        ok = JNI_FALSE;
    }
    if (value != NULL) {
        (*env)->ReleaseByteArrayElements(env, jvalue, value, JNI_ABORT);
    }
    free(name);
    free(path);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_arc_file_NativeFileIo_doRemoveExtendedAttribute(JNIEnv *env, jobject self,
        jstring jpath, jstring jname) {
    char *path = nameBytes(env, jpath);
    char *name = nameBytes(env, jname);
    jboolean ok = JNI_TRUE;
    if (removexattr(path, name) < 0) {
        ok = JNI_FALSE;
        if (errno != ENODATA) {
            throwError(env, "Cannot remove an extended attribute of", path, errno);
        }
    }
    free(name);
    free(path);
    return ok;
}

JNIEXPORT jbyteArray JNICALL Java_arc_file_NativeFileIo_doExtendedAttribute(JNIEnv *env, jobject self,
        jstring jpath, jstring jname) {
    char *path = nameBytes(env, jpath);
    char *name = nameBytes(env, jname);
    jbyteArray result = NULL;
    char *buf = NULL;
    ssize_t n;
    /* The size may change between the two calls, so ask again while the buffer is too small. */
    for (;;) {
        n = getxattr(path, name, NULL, 0);
        if (n >= 0) {
            free(buf);
            buf = malloc(n > 0 ? n : 1);
            if (buf == NULL) {
                throwError(env, "Cannot allocate a buffer for an extended attribute of", path, ENOMEM);
                break;
            }
            n = getxattr(path, name, buf, n);
        }
        if (n < 0) {
            if (errno == ERANGE) {
                continue;
            }
            if (errno != ENODATA) {
                throwError(env, "Cannot read an extended attribute of", path, errno);
            }
            break;
        }
        result = (*env)->NewByteArray(env, (jsize) n);
        if (result != NULL) {
            (*env)->SetByteArrayRegion(env, result, 0, (jsize) n, (const jbyte *) buf);
        }
        break;
    }
    free(buf);
    free(name);
    free(path);
    return result;
}
