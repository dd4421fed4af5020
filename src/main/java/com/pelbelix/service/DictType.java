package com.pelbelix.service;

/**
 * Declares no members or constants.
 */
public class DictType {

}
