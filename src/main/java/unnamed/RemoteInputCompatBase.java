/*
 * Declares the abstract RemoteInput shape whose getters RemoteInputCompatApi20.fromCompat reads
 * when it builds platform inputs.
 */
package unnamed;

import android.os.Bundle;

import java.util.Set;

@Deprecated
/*package*/ class RemoteInputCompatBase {
	
	
	
	/**
	 * Abstract contract: a subclass must supply the result key, label, choices, allowed data types,
	 * whether free-form input is allowed, and extras.
	 */
	public static abstract class RemoteInput {
		
		protected abstract String getResultKey();
		
		protected abstract CharSequence getLabel();
		
		protected abstract CharSequence[] getChoices();
		
		protected abstract Set<String> getAllowedDataTypes();
		
		protected abstract boolean getAllowFreeFormInput();
		
		protected abstract Bundle getExtras();
		
		/**
		 * An empty marker interface with no methods.
		 */
		public interface Factory {}
		
		
	}
	
}
