/*
 * A serializable model whose only member is an empty SearchType annotation with source retention,
 * so it leaves no trace in compiled classes.
 */
package com.pelbelix.service.amap.bus.model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BusStationOrLineSearchBean implements Serializable {

  @Retention(RetentionPolicy.SOURCE)
  public @interface SearchType {

  }
}
