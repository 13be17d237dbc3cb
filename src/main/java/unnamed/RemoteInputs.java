package unnamed;

import android.app.RemoteInput;

class RemoteInputs {

    /**
     * A null array gives null. Otherwise there is one RemoteInput per entry, in the same order,
     * and no entry may be null.
     */
    static RemoteInput[] toRemoteInputs(ExtrasHolder.Extras[] extras) {
        if (extras == null) {
            return null;
        }
        RemoteInput[] inputs = new RemoteInput[extras.length];
        for (int i = 0; i < inputs.length; i++) {
            RemoteInput.Builder inputBuilder = new RemoteInput.Builder(extras[i].getName())
                    .setLabel(extras[i].getDescription())
                    .setChoices(extras[i].getChoices())
                    .setAllowFreeFormInput(extras[i].isEnabled())
                    .addExtras(extras[i].getExtras());

            inputs[i] = inputBuilder.build();
        }
        return inputs;
    }
}
