package androidx.databinding;

/**
 * The app's binding component; it has no binding adapters (a Gradle build generates this type).
 */
public interface DataBindingComponent {
}
