/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package com.bykv.vk.openvk.component.video.EYQ.Pm;

public final class IL1Iii_2 {
}
