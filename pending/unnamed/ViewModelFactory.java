package unnamed;

/**
 * Creates a ViewModel for the given class, optionally using creation extras.
 */
public interface ViewModelFactory {
    ViewModel createViewModel(Class modelClass);

    ViewModel createViewModelWithExtras(Class modelClass, CreationExtras creationExtras);
}
