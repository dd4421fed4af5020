package com.pelbelix.patrol;

public final class BuildConfig {
}
