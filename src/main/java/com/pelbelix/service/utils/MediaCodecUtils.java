package com.pelbelix.service.utils;

public class MediaCodecUtils {
}
