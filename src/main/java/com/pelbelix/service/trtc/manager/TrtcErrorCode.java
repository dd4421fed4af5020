/*
 * Empty class with no fields or methods.
 */
package com.pelbelix.service.trtc.manager;

public class TrtcErrorCode {
}
