/*
 * Holds a sticker's drawable resource ID and a mutable selected flag that StickerAdapter reads to
 * show its check icon.
 */
package unnamed;

public class StickerItem {
	Integer id;
	boolean selected;

	public StickerItem(int id, boolean selected) {

		this.id = id;
		this.selected = selected;

	}

	public int getId() {
		return id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

}
