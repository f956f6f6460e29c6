/*
 * Static lookup tables of drawable ids and colour values, indexed by stored preference values.
 * images and images_thumbs run in parallel, so the same index gives a wallpaper and its thumbnail.
 * LoadBitmapTask relies on this pairing. The private constructor keeps the class from being
 * instantiated.
 */
package com.fennoro.lock.lib.utils;

import com.fennoro.lock.lib.R;

public class ResourceUtils {
	/**
	 * Eighteen entries at indices 0 to 17, where index i holds wallpaper i+1; LoadBitmapTask
	 * range-checks the main index but not the back one.
	 */
	public static int[] images = {
			R.drawable.wp_image_1,
			R.drawable.wp_image_2,
			R.drawable.wp_image_3,
			R.drawable.wp_image_4,
			R.drawable.wp_image_5,
			R.drawable.wp_image_6,
			R.drawable.wp_image_7,
			R.drawable.wp_image_8,
			R.drawable.wp_image_9,
			R.drawable.wp_image_10,
			R.drawable.wp_image_11,
			R.drawable.wp_image_12,
			R.drawable.wp_image_13,
			R.drawable.wp_image_14,
			R.drawable.wp_image_15,
			R.drawable.wp_image_16,
			R.drawable.wp_image_17,
			R.drawable.wp_image_18 };

	/**
	 * Must keep the same length and order as images, because one index is used for both arrays.
	 */
	public static int[] images_thumbs = {
			R.drawable.wp_thumb_1,
			R.drawable.wp_thumb_2,
			R.drawable.wp_thumb_3,
			R.drawable.wp_thumb_4,
			R.drawable.wp_thumb_5,
			R.drawable.wp_thumb_6,
			R.drawable.wp_thumb_7,
			R.drawable.wp_thumb_8,
			R.drawable.wp_thumb_9,
			R.drawable.wp_thumb_10,
			R.drawable.wp_thumb_11,
			R.drawable.wp_thumb_12,
			R.drawable.wp_thumb_13,
			R.drawable.wp_thumb_14,
			R.drawable.wp_thumb_15,
			R.drawable.wp_thumb_16,
			R.drawable.wp_thumb_17,
			R.drawable.wp_thumb_18
	};

	/**
	 * Twenty pendant drawables, where index i holds pendant i+1.
	 */
	public static int[] pendants_images = { R.drawable.image_pendant1, R.drawable.image_pendant2,
			R.drawable.image_pendant3, R.drawable.image_pendant4, R.drawable.image_pendant5, R.drawable.image_pendant6,
			R.drawable.image_pendant7, R.drawable.image_pendant8, R.drawable.image_pendant9, R.drawable.image_pendant10,
			R.drawable.image_pendant11, R.drawable.image_pendant12, R.drawable.image_pendant13,
			R.drawable.image_pendant14, R.drawable.image_pendant15, R.drawable.image_pendant16,
			R.drawable.image_pendant17, R.drawable.image_pendant18, R.drawable.image_pendant19,
			R.drawable.image_pendant20 };

	/**
	 * Colours stored as signed int values.
	 */
	public static int[] zipper_colors = { -10496, -54680, -41414, -13054, -16002280, -14851344, -10987818, -13948117,
			-50384, -27392, -13312, -11740828, -13325604, -7434605, -3684404, -526345, -46719, -4342078, -4560696,
			-6982195, -1, -7197, -3613, -29, -917533, -1835037, -1835023, -1835009, -1838593, -1842177, -924673, -7169,
			-7183, -12089, -7481, -2873, -327737, -1507385, -2687033, -3670070, -3670052, -3670034, -3670017, -3674369,
			-3678977, -3683585, -2701313, -1521665, -342017, -14348, -14366, -14384, -21846, -15190, -8790, -2134,
			-1048662, -2752598, -4390998, -5570637, -5570612, -5570586, -5570561, -5576961, -5583361, -5590017,
			-4478209, -2774273, -1135873, -21769, -21794, -21820, -24690, -15986, -7282, -327794, -2556018, -4784242,
			-7012466, -7405653, -7405619, -7405585, -7409665, -7418369, -7427073, -7041281, -4813057, -2584833, -356609,
			-28957, -28991, -29025, -36495, -25487, -14479, -3727, -1835151, -4653199, -7405711, -9306240, -9306198,
			-9306155, -9306113, -9316865, -9327873, -9338625, -7441921, -4689409, -1871361, -36367, -36409, -36452,
			-37035, -23979, -10923, -524459, -3866795, -7209131, -10551467, -11141248, -11141197, -11141146, -11147521,
			-11160577, -11173633, -10594817, -7252481, -3910145, -567809, -43563, -43614, -43665, -51144, -35784,
			-20424, -5064, -2556104, -6488264, -10420424, -13041844, -13041784, -13041724, -13041665, -13056769,
			-13072129, -13087489, -10471169, -6539009, -2606849, -50964, -51024, -51084, -49380, -31972, -14564,
			-721124, -5177572, -9634020, -14090468, -14876843, -14876775, -14876707, -14885377, -14902785, -14920193,
			-14148353, -9691905, -5235457, -779009, -58169, -58237, -58305, -65536, -45824, -26368, -6656, -3277056,
			-8323328, -13304064, -16711910, -16711834, -16711757, -16711681, -16731137, -16750593, -16770305, -13434625,
			-8388353, -3407617, -65306, -65382, -65459 };

	private ResourceUtils() {
	}
}
