/*
 * Empty ViewModel subclass that adds no state or behaviour.
 */
package fendelix.main;

import androidx.lifecycle.ViewModel;

public class WTEViewModel  extends ViewModel {
}
