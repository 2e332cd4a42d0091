/*
 * Creates DialogHostViewModel instances from a single DialogCenter provider: get resolves the
 * stored provider and delegates to newInstance, which invokes the view model constructor.
 */
package dev.fenleto.audit.ui.common;

import dagger.internal.Factory;

import dev.fenleto.audit.core.dialogs.DialogCenter;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DialogHostViewModel_Factory implements Factory<DialogHostViewModel> {
  private final Provider<DialogCenter> centerProvider;

  public DialogHostViewModel_Factory(Provider<DialogCenter> centerProvider) {
    this.centerProvider = centerProvider;
  }

  @Override
  public DialogHostViewModel get() {
    // The provider is asked again on every call, and each call returns a new view model.
    return newInstance(centerProvider.get());
  }

  public static DialogHostViewModel_Factory create(Provider<DialogCenter> centerProvider) {
    return new DialogHostViewModel_Factory(centerProvider);
  }

  public static DialogHostViewModel newInstance(DialogCenter center) {
    return new DialogHostViewModel(center);
  }
}
