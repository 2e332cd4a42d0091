/*
 * Builds DialogCenter objects with no inputs; create returns one shared factory held in a lazily
 * initialized holder, and each get constructs a new DialogCenter.
 */
package dev.fenleto.audit.core.dialogs;

import dagger.internal.Factory;

public final class DialogCenter_Factory implements Factory<DialogCenter> {
  @Override
  public DialogCenter get() {
    return newInstance();
  }

  public static DialogCenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DialogCenter newInstance() {
    return new DialogCenter();
  }

  private static final class InstanceHolder {
    private static final DialogCenter_Factory INSTANCE = new DialogCenter_Factory();
  }
}
