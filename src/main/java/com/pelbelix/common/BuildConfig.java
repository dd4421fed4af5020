package com.pelbelix.common;

public final class BuildConfig {
}
