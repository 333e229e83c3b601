/*
 * Builds RAndroidTextForm objects tied to the application given at construction, passing the
 * caller's sizes and labels arrays through unchanged.
 */
package selrarix.view;

import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import selrarix.RAndroidApplication;

public class RAndroidTextFormFactory implements RTextFormFactory {
    private final RAndroidApplication application;

    public RAndroidTextFormFactory(RAndroidApplication application) {
        this.application = application;
    }

    public RTextForm create(int[] sizes, String[] labels) {
        return new RAndroidTextForm(application, sizes, labels);
    }
}
