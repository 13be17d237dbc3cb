/*
 * Runs a grid-collage editing screen. At creation it shows a first layout fragment chosen from the
 * static picked-image count, and it fills a thumbnail strip whose taps swap in other layouts of
 * the same size. The int field collageMode records which layout is showing, and the size slider
 * uses it to find that fragment by its tag and pass it the slider value. Other panels switch the
 * background drawable or color and set a static corner radius. Next draws the main frame into a
 * bitmap trimmed to its non-transparent area, stores it in EditorState.resultBitmap and opens
 * CommonEditActivity.
 */
package torlerio.photoeditor.GridCollage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import torlerio.photoeditor.R;
import torlerio.photoeditor.Activity.CommonEditActivity;
import torlerio.photoeditor.Activity.MainActivity;
import torlerio.photoeditor.View.TouchImageView;
import torlerio.photoeditor.multiselect.ImagePickerActivity;
import torlerio.photoeditor.multiselect.view.HorizontalListView;

import unnamed.BackgroundAdapter;
import unnamed.FrameAdapter;
import unnamed.CollageLayout21Fragment;
import unnamed.CollageLayout22Fragment;
import unnamed.CollageLayout23Fragment;
import unnamed.CollageLayout24Fragment;
import unnamed.CollageLayout25Fragment;
import unnamed.CollageLayout26Fragment;
import unnamed.CollageFragment2_7;
import unnamed.CollageFragment2_8;
import unnamed.CollageFragment3_1;
import unnamed.CollageFragment3_2;
import unnamed.CollageFragment3_3;
import unnamed.Collage3x4Fragment;
import unnamed.Collage3x5Fragment;
import unnamed.Collage3x6Fragment;
import unnamed.Collage4x1Fragment;
import unnamed.Collage4x2Fragment;
import unnamed.Collage43Fragment;
import unnamed.Collage44Fragment;
import unnamed.Collage45Fragment;
import unnamed.Collage46Fragment;
import unnamed.Collage5Fragment1;
import unnamed.Collage5Fragment2;
import unnamed.Collage5Fragment3;
import unnamed.Collage5Fragment4;
import unnamed.Collage5Fragment5;
import unnamed.Collage5Fragment6;
import unnamed.EditorState;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * The header, the bottom tabs and the return icon all use this activity as their click listener,
 * so a single onClick switch on view id handles every button.
 */
public class GridEditCollageActivity extends Activity implements View.OnClickListener {
	// Main Layout elements
	private FrameLayout mainFrame;
	/**
	 * Container with id iv_frm that every layout fragment replaces into; each thumbnail tap clears
	 * its child views before committing the new fragment.
	 */
	private FrameLayout collageFrame;
	/**
	 * Frame that slides up, via the animation built in onClick, whenever a bottom panel is opened
	 * or the return icon is pressed.
	 */
	private FrameLayout listPanel;
	/**
	 * Bottom tab bar; hidePanels hides it and only the return icon shows it again.
	 */
	private LinearLayout footer;
	/**
	 * Holds the two sliders and is shown only by the setting tab.
	 */
	private LinearLayout settingPanel;
	/**
	 * Draws both the chosen background drawable and the background color, as setBackground writes
	 * to both.
	 */
	private ImageView bgImage;
	private HorizontalListView bgList;
	private HorizontalListView collageList;
	/**
	 * Spacing slider, range 0 to 100, starting at 10.
	 */
	private SeekBar sizeSeekBar;
	/**
	 * Corner slider, range 0 to 100, starting at 15; it writes a static field instead of talking
	 * to a fragment.
	 */
	private SeekBar cornerSeekBar;
	private LineColorPicker colorPicker;

	// Header buttons
	private ImageView returnButton;
	/**
	 * Grid_Back button; it opens the same reset dialog as the system back key.
	 */
	private ImageView backButton;
	private ImageView nextButton;

	// Bottom menu buttons
	private LinearLayout collageButton;
	private LinearLayout settingButton;
	private LinearLayout backgroundButton;
	private LinearLayout bgColorButton;

	// Menu labels (TextViews)
	private TextView collageLabel;
	private TextView settingLabel;
	private TextView backgroundLabel;
	private TextView bgColorLabel;

	// Menu icons (ImageViews)
	private ImageView collageIcon;
	private ImageView settingIcon;
	private ImageView backgroundIcon;
	private ImageView bgColorIcon;

	// Assets and adapters
	private int collageMode;
	/**
	 * Adapter for the background strip, built over EditorState.backgrounds so list positions index
	 * straight into that list.
	 */
	private BackgroundAdapter bgAdapter;
	private FrameAdapter collageAdapter;
	/**
	 * Thumbnail IDs rebuilt by whichever loadGrid method runs; an entry's index must equal the
	 * position handled in the matching click listener.
	 */
	ArrayList<Integer> collageImageIds;
	/**
	 * Last drawable chosen from the background strip; the color picker does not update it.
	 */
	public int bgResId = R.drawable.b1;
	public static int _collageSize = 10;

	/**
	 * initViews must run before showCollageFragment, because the setupGrid methods set an adapter
	 * and listener on collageList, which initViews looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_edit_collage);

		initViews();
		showCollageFragment();
	}
	/**
	 * Reads ImagePickerActivity.imageCount and, for counts 2 to 5, commits the first layout of
	 * that size and sets collageMode equal to the count. For any other count no fragment is added,
	 * the collage strip gets no adapter and collageMode keeps its default of 0, which matches no
	 * branch of the size slider.
	 */
	private void showCollageFragment() {
		if (ImagePickerActivity.imageCount == 2) {
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.iv_frm, new CollageLayout21Fragment(), "Collage_2_1")
					.commit();
			// This value must match the first branch of the size slider, which looks up the tag
			// "Collage_2_1"; a mode, its tag and its slider branch have to change together.
			collageMode = 2;
			setupGrid2();


		} else if (ImagePickerActivity.imageCount == 3) {
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.iv_frm, new CollageFragment3_1(), "Collage_3_1")
					.commit();
			collageMode = 3;
			setupGrid3();

		} else if (ImagePickerActivity.imageCount == 4) {
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.iv_frm, new Collage4x1Fragment(), "Collage_4_1")
					.commit();
			collageMode = 4;
			setupGrid4();

		} else if (ImagePickerActivity.imageCount == 5) {
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.iv_frm, new Collage5Fragment1(), "Collage_5_1")
					.commit();
			collageMode = 5;
			setupGrid5();
		}
	}

	/**
	 * Puts the eight two-image thumbnails into the strip and maps taps at positions 0 to 7 to
	 * layout fragments and mode codes 2, 21, 22 and so on up to 27. For example, a tap at position
	 * 3 replaces the container with CollageLayout24Fragment tagged "Collage_2_4" and sets mode 23,
	 * so the next slider move looks up that tag.
	 */
	private void setupGrid2() {
		// Load your drawable IDs for 2-image grid layouts
		loadGrid2Images();
		collageAdapter = new FrameAdapter(this, collageImageIds);
		collageList.setAdapter(collageAdapter);

		collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Empties the container before the replace, so no views from the previous layout
				// stay behind.
				collageFrame.removeAllViews();
				// Records the tapped position in the adapter and then notifies it, so the strip
				// redraws with the new selection.
				collageAdapter.setSelectedIndex(position);
				collageAdapter.notifyDataSetChanged();

				if (position == 0) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageLayout21Fragment(), "Collage_2_1")
							.commit();
					collageMode = 2;
				} else if (position == 1) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageLayout22Fragment(), "Collage_2_2")
							.commit();
					collageMode = 21;
				} else if (position == 2) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageLayout23Fragment(), "Collage_2_3")
							.commit();
					collageMode = 22;
				} else if (position == 3) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageLayout24Fragment(), "Collage_2_4")
							.commit();
					collageMode = 23;
				} else if (position == 4) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageLayout25Fragment(), "Collage_2_5")
							.commit();
					collageMode = 24;
				} else if (position == 5) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageLayout26Fragment(), "Collage_2_6")
							.commit();
					collageMode = 25;
				} else if (position == 6) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageFragment2_7(), "Collage_2_7")
							.commit();
					collageMode = 26;
				} else if (position == 7) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageFragment2_8(), "Collage_2_8")
							.commit();
					collageMode = 27;
				}
			}
		});
	}
	/**
	 * The order of these eight IDs fixes which thumbnail each position 0 to 7 in setupGrid2 stands
	 * for.
	 */
	private void loadGrid2Images() {
		collageImageIds = new ArrayList<Integer>();
		collageImageIds.add(R.drawable.grid2a);
		collageImageIds.add(R.drawable.grid2b);
		collageImageIds.add(R.drawable.grid2c);
		collageImageIds.add(R.drawable.grid2d);
		collageImageIds.add(R.drawable.grid2e);
		collageImageIds.add(R.drawable.grid2f);
		collageImageIds.add(R.drawable.grid2g);
		collageImageIds.add(R.drawable.grid2h);
	}

	/**
	 * Same pattern for three images: six thumbnails, with positions 0 to 5 giving modes 3 and 31
	 * to 35. The slider calls setContainerMargins on the first three of these fragments and
	 * applyMargins on the last three.
	 */
	private void setupGrid3() {
		loadGrid3Images();
		collageAdapter = new FrameAdapter(this, collageImageIds);
		collageList.setAdapter(collageAdapter);

		collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				collageFrame.removeAllViews();  // Clear existing content
				collageAdapter.setSelectedIndex(position);
				collageAdapter.notifyDataSetChanged();

				if (position == 0) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageFragment3_1(), "Collage_3_1")
							.commit();
					collageMode = 3;
				} else if (position == 1) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageFragment3_2(), "Collage_3_2")
							.commit();
					collageMode = 31;
				} else if (position == 2) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new CollageFragment3_3(), "Collage_3_3")
							.commit();
					collageMode = 32;
				} else if (position == 3) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage3x4Fragment(), "Collage_3_4")
							.commit();
					collageMode = 33;
				} else if (position == 4) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage3x5Fragment(), "Collage_3_5")
							.commit();
					collageMode = 34;
				} else if (position == 5) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage3x6Fragment(), "Collage_3_6")
							.commit();
					collageMode = 35;
				}
			}
		});
	}

	/**
	 * The six IDs here must stay in the same order as the positions in setupGrid3.
	 */
	private void loadGrid3Images() {
		collageImageIds = new ArrayList<Integer>();
		collageImageIds.add(R.drawable.grid3a);
		collageImageIds.add(R.drawable.grid3b);
		collageImageIds.add(R.drawable.grid3c);
		collageImageIds.add(R.drawable.grid3d);
		collageImageIds.add(R.drawable.grid3e);
		collageImageIds.add(R.drawable.grid3f);
	}
	/**
	 * Four-image variant: positions 0 to 5 give modes 4 and 41 to 45, and the slider calls
	 * applyMargins on each of these fragments.
	 */
	private void setupGrid4 () {
		loadGrid4Images();
		collageAdapter = new FrameAdapter(this, collageImageIds);
		collageList.setAdapter(collageAdapter);

		collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				collageFrame.removeAllViews();  // Clear existing content
				collageAdapter.setSelectedIndex(position);
				collageAdapter.notifyDataSetChanged();

				if (position == 0) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage4x1Fragment(), "Collage_4_1")
							.commit();
					collageMode = 4;
				} else if (position == 1) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage4x2Fragment(), "Collage_4_2")
							.commit();
					collageMode = 41;
				} else if (position == 2) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage43Fragment(), "Collage_4_3")
							.commit();
					collageMode = 42;
				} else if (position == 3) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage44Fragment(), "Collage_4_4")
							.commit();
					collageMode = 43;
				} else if (position == 4) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage45Fragment(), "Collage_4_5")
							.commit();
					collageMode = 44;
				} else if (position == 5) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage46Fragment(), "Collage_4_6")
							.commit();
					collageMode = 45;
				}
			}
		});
	}
	/**
	 * The six IDs here must stay in the same order as the positions in setupGrid4.
	 */
	private void loadGrid4Images() {
		collageImageIds = new ArrayList<Integer>();
		collageImageIds.add(R.drawable.grid4a);
		collageImageIds.add(R.drawable.grid4b);
		collageImageIds.add(R.drawable.grid4c);
		collageImageIds.add(R.drawable.grid4d);
		collageImageIds.add(R.drawable.grid4e);
		collageImageIds.add(R.drawable.grid4f);
	}
	/**
	 * Five-image variant: positions 0 to 5 give modes 5 and 51 to 55, and the slider calls
	 * setContainerMargins on each of these fragments.
	 */
	private void setupGrid5 () {
		loadGrid5Images();
		collageAdapter = new FrameAdapter(this, collageImageIds);
		collageList.setAdapter(collageAdapter);

		collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				collageFrame.removeAllViews();  // Clear existing content
				collageAdapter.setSelectedIndex(position);
				collageAdapter.notifyDataSetChanged();

				if (position == 0) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage5Fragment1(), "Collage_5_1")
							.commit();
					collageMode = 5;
				} else if (position == 1) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage5Fragment2(), "Collage_5_2")
							.commit();
					collageMode = 51;
				} else if (position == 2) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage5Fragment3(), "Collage_5_3")
							.commit();
					collageMode = 52;
				} else if (position == 3) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage5Fragment4(), "Collage_5_4")
							.commit();
					collageMode = 53;
				} else if (position == 4) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage5Fragment5(), "Collage_5_5")
							.commit();
					collageMode = 54;
				} else if (position == 5) {
					getFragmentManager().beginTransaction()
							.replace(R.id.iv_frm, new Collage5Fragment6(), "Collage_5_6")
							.commit();
					collageMode = 55;
				}
			}
		});
	}

	/**
	 * The six IDs here must stay in the same order as the positions in setupGrid5.
	 */
	private void loadGrid5Images() {
		collageImageIds = new ArrayList<Integer>();
		collageImageIds.add(R.drawable.grid5a);
		collageImageIds.add(R.drawable.grid5b);
		collageImageIds.add(R.drawable.grid5c);
		collageImageIds.add(R.drawable.grid5d);
		collageImageIds.add(R.drawable.grid5e);
		collageImageIds.add(R.drawable.grid5f);
	}

	/**
	 * Looks up every view and wires its listeners. Some steps depend on order: bgImage must be
	 * found before setBackground runs, and EditorState must be initialized before its backgrounds
	 * list is handed to the adapter.
	 */
	private void initViews() {
		// Header buttons
		backButton = (ImageView) findViewById(R.id.Grid_Back);
		backButton.setOnClickListener(this);

		nextButton = (ImageView) findViewById(R.id.Grid_Next);
		nextButton.setOnClickListener(this);

		mainFrame = (FrameLayout) findViewById(R.id.FlMainFrame);

		// Grid Collage Edit
		collageFrame = (FrameLayout) findViewById(R.id.iv_frm);
		listPanel = (FrameLayout) findViewById(R.id.fl_ListPanel);
		footer = (LinearLayout) findViewById(R.id.ll_Footer);

		returnButton = (ImageView) findViewById(R.id.ic_return);
		returnButton.setOnClickListener(this);

		settingPanel = (LinearLayout) findViewById(R.id.llseek);

		sizeSeekBar = (SeekBar) findViewById(R.id.seekBar_size);
		sizeSeekBar.setMax(100);
		// The starting progress is set before the change listener is attached, so this value of 10
		// is not sent to any fragment.
		sizeSeekBar.setProgress(10);
		bgImage = (ImageView) findViewById(R.id.iv_bg);
		// Draws the default drawable from bgResId with color 0; this works only because bgImage
		// was assigned on the line above.
		setBackground(bgResId, 0);
		bgList = (HorizontalListView) findViewById(R.id.HL_BG);
		collageList = (HorizontalListView) findViewById(R.id.HL_Collage);

		// Must run before EditorState.backgrounds is read, both here and in the strip's click
		// handler.
		EditorState.initialize();
		bgAdapter = new BackgroundAdapter(this, EditorState.backgrounds);
		bgList.setAdapter(bgAdapter);

		bgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				bgAdapter.setSelectedPosition(position);
				bgAdapter.notifyDataSetChanged();

				// The position indexes the same list the adapter was built from, so the tapped
				// item and the chosen resource line up.
				bgResId = EditorState.backgrounds.get(position).getResId();
				// Passing 0 as the color replaces any color set earlier through the picker.
				setBackground(bgResId, 0);

			}
		});

		colorPicker = (LineColorPicker) findViewById(R.id.picker);
		colorPicker.setOnColorChangedListener(new OnColorChangedListener() {

			@Override
			public void onColorChanged(int c) {
				// Passes 0 as the resource id along with the picked color; the bgResId field keeps
				// the last drawable tapped.
				setBackground(0, c);
			}
		});

		// Listen for size slider movements
		sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Sends the slider value (0 to 100) to the fragment that collageMode names, by looking
			// it up with the tag used when it was committed. Two method names are used:
			// applyMargins for modes 33 to 35 and 4 to 45, and setContainerMargins for all other
			// modes. fromUser is ignored, so changes made in code are forwarded too. A new layout
			// needs its own mode code, tag and branch here.
			public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
				if (collageMode == 2) {
					CollageLayout21Fragment collage1 = (CollageLayout21Fragment)
							getFragmentManager().findFragmentByTag("Collage_2_1");
					collage1.setContainerMargins(progress);
				}

					else if (collageMode == 21) {
						CollageLayout22Fragment collage2 = (CollageLayout22Fragment)
								getFragmentManager().findFragmentByTag("Collage_2_2");
						collage2.setContainerMargins(progress);
					}

					else if (collageMode == 22) {
						CollageLayout23Fragment collage3 = (CollageLayout23Fragment)
								getFragmentManager().findFragmentByTag("Collage_2_3");
						collage3.setContainerMargins(progress);
					}

					else if (collageMode == 23) {
						CollageLayout24Fragment collage4 = (CollageLayout24Fragment)
								getFragmentManager().findFragmentByTag("Collage_2_4");
						collage4.setContainerMargins(progress);
					}

				else if (collageMode == 24) {
					CollageLayout25Fragment collage5 = (CollageLayout25Fragment)
							getFragmentManager().findFragmentByTag("Collage_2_5");
					collage5.setContainerMargins(progress);
				}

				else if (collageMode == 25) {
					CollageLayout26Fragment collage6 = (CollageLayout26Fragment)
							getFragmentManager().findFragmentByTag("Collage_2_6");
					collage6.setContainerMargins(progress);
				}

				else if (collageMode == 26) {
					CollageFragment2_7 collage7 = (CollageFragment2_7) getFragmentManager()
							.findFragmentByTag("Collage_2_7");
					collage7.setContainerMargins(progress);
				}

				else if (collageMode == 27) {
					CollageFragment2_8 collage8 = (CollageFragment2_8) getFragmentManager()
							.findFragmentByTag("Collage_2_8");
					collage8.setContainerMargins(progress);
				}

				else if (collageMode == 3) {
					CollageFragment3_1 collage9 = (CollageFragment3_1) getFragmentManager()
							.findFragmentByTag("Collage_3_1");
					collage9.setContainerMargins(progress);
				}

				else if (collageMode == 31) {
					CollageFragment3_2 collage10 = (CollageFragment3_2) getFragmentManager()
							.findFragmentByTag("Collage_3_2");
					collage10.setContainerMargins(progress);
				}

				else if (collageMode == 32) {
					CollageFragment3_3 collage11 = (CollageFragment3_3) getFragmentManager()
							.findFragmentByTag("Collage_3_3");
					collage11.setContainerMargins(progress);
				}

				else if (collageMode == 33) {
					Collage3x4Fragment collage12 = (Collage3x4Fragment) getFragmentManager()
							.findFragmentByTag("Collage_3_4");
					collage12.applyMargins(progress);
				}

				else if (collageMode == 34) {
					Collage3x5Fragment collage13 = (Collage3x5Fragment) getFragmentManager()
							.findFragmentByTag("Collage_3_5");
					collage13.applyMargins(progress);
				}

				else if (collageMode == 35) {
					Collage3x6Fragment collage14 = (Collage3x6Fragment) getFragmentManager()
							.findFragmentByTag("Collage_3_6");
					collage14.applyMargins(progress);
				}

				else if (collageMode == 4) {
					Collage4x1Fragment collage15 = (Collage4x1Fragment) getFragmentManager()
							.findFragmentByTag("Collage_4_1");
					collage15.applyMargins(progress);
				}

				else if (collageMode == 41) {
					Collage4x2Fragment collage16 = (Collage4x2Fragment) getFragmentManager()
							.findFragmentByTag("Collage_4_2");
					collage16.applyMargins(progress);
				}

				else if (collageMode == 42) {
					Collage43Fragment collage17 = (Collage43Fragment) getFragmentManager()
							.findFragmentByTag("Collage_4_3");
					collage17.applyMargins(progress);
				}

				else if (collageMode == 43) {
					Collage44Fragment collage18 = (Collage44Fragment) getFragmentManager()
							.findFragmentByTag("Collage_4_4");
					collage18.applyMargins(progress);
				}

				else if (collageMode == 44) {
					Collage45Fragment collage19 = (Collage45Fragment) getFragmentManager()
							.findFragmentByTag("Collage_4_5");
					collage19.applyMargins(progress);
				}

				else if (collageMode == 45) {
					Collage46Fragment collage20 = (Collage46Fragment) getFragmentManager()
							.findFragmentByTag("Collage_4_6");
					collage20.applyMargins(progress);
				}

				else if (collageMode == 5) {
					Collage5Fragment1 collage21 = (Collage5Fragment1) getFragmentManager()
							.findFragmentByTag("Collage_5_1");
					collage21.setContainerMargins(progress);
				}

				else if (collageMode == 51) {
					Collage5Fragment2 collage22 = (Collage5Fragment2) getFragmentManager()
							.findFragmentByTag("Collage_5_2");
					collage22.setContainerMargins(progress);
				}

				else if (collageMode == 52) {
					Collage5Fragment3 collage23 = (Collage5Fragment3) getFragmentManager()
							.findFragmentByTag("Collage_5_3");
					collage23.setContainerMargins(progress);
				}

				else if (collageMode == 53) {
					Collage5Fragment4 collage24 = (Collage5Fragment4) getFragmentManager()
							.findFragmentByTag("Collage_5_4");
					collage24.setContainerMargins(progress);
				}

				else if (collageMode == 54) {
					Collage5Fragment5 collage25 = (Collage5Fragment5) getFragmentManager()
							.findFragmentByTag("Collage_5_5");
					collage25.setContainerMargins(progress);
				}

				else if (collageMode == 55) {
					Collage5Fragment6 collage26 = (Collage5Fragment6) getFragmentManager()
							.findFragmentByTag("Collage_5_6");
					collage26.setContainerMargins(progress);
				}
			}
			public void onStartTrackingTouch(SeekBar s) {
			}
			public void onStopTrackingTouch(SeekBar s) {
			}

		});

		cornerSeekBar = (SeekBar) findViewById(R.id.seekBar_corner);
		cornerSeekBar.setMax(100);
		cornerSeekBar.setProgress(15);
		cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Writes a static field shared by every TouchImageView; this slider looks up no
			// fragment and does not check fromUser.
			public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
				TouchImageView.cornerRadius = progress;
			}
			public void onStartTrackingTouch(SeekBar s) {
			}

			public void onStopTrackingTouch(SeekBar s) {
			}

		});

		// Bottom menu
		collageLabel = (TextView) findViewById(R.id.tv_collage);
		collageIcon = (ImageView) findViewById(R.id.iv_collage);
		collageButton = (LinearLayout) findViewById(R.id.ll_Collage);
		collageButton.setOnClickListener(this);

		settingLabel = (TextView) findViewById(R.id.tv_setting);
		settingIcon = (ImageView) findViewById(R.id.iv_setting);
		settingButton = (LinearLayout) findViewById(R.id.ll_setting);
		settingButton.setOnClickListener(this);

		backgroundLabel = (TextView) findViewById(R.id.tv_Background);
		backgroundIcon = (ImageView) findViewById(R.id.iv_Background);
		backgroundButton = (LinearLayout) findViewById(R.id.ll_Background);
		backgroundButton.setOnClickListener(this);

		bgColorLabel = (TextView) findViewById(R.id.tv_BgColor);
		bgColorIcon = (ImageView) findViewById(R.id.iv_BgColor);
		bgColorButton = (LinearLayout) findViewById(R.id.ll_BgColor);
		bgColorButton.setOnClickListener(this);

		// Every tab starts out white, because no tab is highlighted until one is tapped.
		resetMenuColors();
	}

	/**
	 * Turns all four tab icons and labels white. Each tab handler calls this before tinting its
	 * own tab with custom_main, so at most one tab shows as highlighted.
	 */
	private void resetMenuColors() {
		collageIcon.setColorFilter(getResources().getColor(R.color.white));
		collageLabel.setTextColor(getResources().getColor(R.color.white));
		settingIcon.setColorFilter(getResources().getColor(R.color.white));
		settingLabel.setTextColor(getResources().getColor(R.color.white));
		backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
		backgroundLabel.setTextColor(getResources().getColor(R.color.white));
		bgColorIcon.setColorFilter(getResources().getColor(R.color.white));
		bgColorLabel.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * The bgResId parameter hides the field of the same name; the method sets the view's image and
	 * its background color, and the image is drawn over the color.
	 */
	public void setBackground(int bgResId, int bg) {
		bgImage.setImageResource(bgResId);
		bgImage.setBackgroundColor(bg);
	}

	/**
	 * A new slide-up animation is built on every click; it moves the panel from 200 pixels below
	 * its place back up to it.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Animation slideUp = new TranslateAnimation(0, 0, 200, 0);
				
		switch (id) 
		{
		// Hides all panels, then shows the footer again, which is the only place that does so, and
		// slides the panel frame up.
		case R.id.ic_return:
			hidePanels();
			footer.setVisibility(View.VISIBLE);

			slideUp.setDuration(500);
			// Keeps the panel in its end position once the animation is over.
			slideUp.setFillAfter(true);
			listPanel.startAnimation(slideUp);
			break;
		case R.id.Grid_Back:
			showResetDialog();
			break;
		// The capture has to happen before finish, while mainFrame still has its size and content;
		// the bitmap reaches the next screen through a static field rather than the Intent.
		case R.id.Grid_Next:
			// Save current collage
			EditorState.resultBitmap = captureView(mainFrame);
			startActivity(new Intent(this, CommonEditActivity.class));
			finish();
			break;
		// Every tab case follows the same steps: reset the tab colors, hide all panels, tint its
		// own tab, show its one panel and slide the frame up.
		case R.id.ll_Collage:
			resetMenuColors();
			hidePanels();

			collageIcon.setColorFilter(getResources().getColor(R.color.custom_main));
			collageLabel.setTextColor(getResources().getColor(R.color.custom_main));
			collageList.setVisibility(View.VISIBLE);

			slideUp.setDuration(500);
			slideUp.setFillAfter(true);

			listPanel.startAnimation(slideUp);
			break;
		case R.id.ll_setting:
			resetMenuColors();
			hidePanels();

			settingIcon.setColorFilter(getResources().getColor(R.color.custom_main));
			settingLabel.setTextColor(getResources().getColor(R.color.custom_main));
			settingPanel.setVisibility(View.VISIBLE);

			slideUp.setDuration(500);
			slideUp.setFillAfter(true);

			listPanel.startAnimation(slideUp);
			break;
		case R.id.ll_Background:
			resetMenuColors();
			hidePanels();

			backgroundIcon.setColorFilter(getResources().getColor(R.color.custom_main));
			backgroundLabel.setTextColor(getResources().getColor(R.color.custom_main));
			bgList.setVisibility(View.VISIBLE);

			slideUp.setDuration(500);
			slideUp.setFillAfter(true);

			listPanel.startAnimation(slideUp);
			break;
		case R.id.ll_BgColor:
			resetMenuColors();
			hidePanels();

			bgColorIcon.setColorFilter(getResources().getColor(R.color.custom_main));
			bgColorLabel.setTextColor(getResources().getColor(R.color.custom_main));
			colorPicker.setVisibility(View.VISIBLE);

			slideUp.setDuration(500);
			slideUp.setFillAfter(true);

			listPanel.startAnimation(slideUp);
			break;
		default:
			break;
		}
	}

	/**
	 * Also hides the footer, so after any tab is opened the bottom bar stays hidden until the
	 * return icon is pressed.
	 */
	private void hidePanels() {
		settingPanel.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
		bgList.setVisibility(View.GONE);
		collageList.setVisibility(View.GONE);
		colorPicker.setVisibility(View.GONE);

	}

	// Capturing image 

	private Bitmap captureView(View v) 
	{
		// Uses the view's current width and height, so it must run after layout. ARGB_8888 keeps
		// an alpha channel, which cropBitmap needs to find transparent pixels.
		Bitmap b = Bitmap.createBitmap(v.getWidth(),v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return cropBitmap(b);
	}

	/**
	 * Scans every pixel and keeps the bounding box of those whose alpha is above 0, then returns
	 * just that region. For example, in a 100×80 bitmap whose visible pixels span x 10 to 89 and y
	 * 5 to 74, the result is an 80×70 bitmap cut from (10,5). The cost is one getPixel call per
	 * pixel, so width times height calls.
	 */
	Bitmap cropBitmap(Bitmap bitmap) 
			/*Method to remove transparent area*/
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// Min values start past the last index and max values start at -1, so the first visible
		// pixel found sets all four.
		int minX = w;
		int minY = h;
		int maxX = -1;
		int maxY = -1;
		for(int y = 0; y < bitmap.getHeight(); y++)
		{
			for(int x = 0; x < bitmap.getWidth(); x++)
			{
				// The top byte of an ARGB color int is its alpha. The mask by 255 is needed
				// because >> keeps the sign bit, which would otherwise make alpha values above 127
				// come out negative.
				int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
				if(alpha > 0)
				{
					if(x < minX)
						minX = x;
					if(x > maxX)
						maxX = x;
					if(y < minY)
						minY = y;
					if(y > maxY)
						maxY = y;
				}
			}
		}
		// This holds only when no pixel had alpha above 0, as the max values are then still -1; in
		// that case null is returned instead of a bitmap.
		if((maxX < minX) || (maxY < minY))
			return null;

		// One is added to each span because maxX and maxY are inclusive pixel indexes.
		Bitmap bm = Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
		return bm;
	}  

	/**
	 * The back key opens the reset dialog instead of closing the screen at once.
	 */
	@Override
	public void onBackPressed() 
	{
		showResetDialog();
	}

	/**
	 * Cancel only dismisses the dialog. Confirm finishes this activity and starts MainActivity
	 * with NEW_TASK and CLEAR_TASK, which clears the task, so back from MainActivity cannot return
	 * to this collage.
	 */
	private void showResetDialog() {
		new SweetAlertDialog(this, 3)
		.setTitleText("Are you sure?")
		.setContentText("You want to Reset All Changes ...!")
		.setCancelText("No")
		.setConfirmText("Yes")
		.showCancelButton(true)
		.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.cancel();
			}
		})
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) 
			{
				finish();	
				Intent intent = new Intent(GridEditCollageActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);


			}
		})
		.show();

	}
}
