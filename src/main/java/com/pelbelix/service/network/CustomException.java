/*
 * Unchecked exception whose message ExceptionHandle shows unchanged, under code 1000.
 */
package com.pelbelix.service.network;

/**
 * 自定义异常
 */

public class CustomException extends RuntimeException {

    public CustomException() {
    }

    public CustomException(String message) {
        super(message);
    }

    private static final long serialVersionUID = 5162710183389028792L;
}
