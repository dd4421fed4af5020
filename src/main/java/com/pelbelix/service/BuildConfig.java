package com.pelbelix.service;

public final class BuildConfig {
}
