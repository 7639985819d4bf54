/*
 * Supplies a cache with compiled Pattern objects, compiling the regex text whenever the cache asks
 * for a missing key; an invalid expression is printed and yields null instead of a Pattern.
 */
package com.privinex.hskywars.util.xseries;

import com.google.common.cache.CacheLoader;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Compiles regular expressions for caching.
 */
          final class XMaterial$1 extends CacheLoader<String, Pattern>
          {
                  @Override
                  public Pattern load(String regex) {
                          try {
                                  // Compiled with default flags, so the expression text alone
                                  // determines the result.
                                  return Pattern.compile(regex);
                          }
                          catch (PatternSyntaxException e) {
                                  // An invalid pattern is reported and yields null
                                  e.printStackTrace();
                                  return null;
                          }
                  }
          }
