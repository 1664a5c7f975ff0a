package com.evbetor.kissing.test.template;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Scf.Real.Ninja.Skills.Test.Prank";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comScfRealNinjaSkillsTestPrank";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0s";
}
