/*
 * Turns the app's abstract RemoteInput descriptions into platform android.app.RemoteInput objects
 * by copying each field through the platform builder, one output per input.
 */
package unnamed;

import android.app.RemoteInput;

class RemoteInputCompatApi20 {

    /**
     * A null array gives null. Otherwise there is one RemoteInput per entry, in the same order,
     * and no entry may be null.
     */
    static RemoteInput[] fromCompat(RemoteInputCompatBase.RemoteInput[] compatInputs) {
        if (compatInputs == null) {
            return null;
        }
        RemoteInput[] inputs = new RemoteInput[compatInputs.length];
        for (int i = 0; i < inputs.length; i++) {
            // The result key goes to the builder's constructor; label, choices, the free-form flag
            // and extras are copied over, and getAllowedDataTypes is not read here.
            RemoteInput.Builder inputBuilder = new RemoteInput.Builder(compatInputs[i].getResultKey())
                    .setLabel(compatInputs[i].getLabel())
                    .setChoices(compatInputs[i].getChoices())
                    .setAllowFreeFormInput(compatInputs[i].getAllowFreeFormInput())
                    .addExtras(compatInputs[i].getExtras());

            inputs[i] = inputBuilder.build();
        }
        return inputs;
    }
}
