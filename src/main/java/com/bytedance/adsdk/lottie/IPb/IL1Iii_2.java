/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package com.bytedance.adsdk.lottie.IPb;

public final class IL1Iii_2 {
}
