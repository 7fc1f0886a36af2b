/*
 * Shows a doctor name and one picture from the launching Intent, using the activity_image_show_all
 * layout. onCreate reads the name extra and the Base64 string extra. It decodes the string with
 * Android's Base64 in DEFAULT mode, builds a Bitmap from the bytes with BitmapFactory and sets it
 * on the ImageView. Nothing is loaded beyond what the extra carries.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageShowAllActivity extends Activity {
		public static final String EXTRA_ENCODESTRING = "com.example.aaplication.example.EXTRA_ENCODESTRING";

		private String doctorName;
		String encodeImage;
		ImageView imagview;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_image_show_all);

			Intent intent = getIntent();
			// Literal key matching the EXTRA_DOCTORNAME string used by the other activities here.
			doctorName = intent.getStringExtra("com.example.aaplication.example.EXTRA_DOCTORNAME");
			encodeImage = intent.getStringExtra(ImageShowAllActivity.EXTRA_ENCODESTRING);
			
			TextView TextVV = (TextView) findViewById(R.id.TextVV);
			TextVV.setText(doctorName);

			imagview = (ImageView)findViewById(R.id.imgAdv);

			// Decode and display Image
			byte[] decodedString = Base64.decode(encodeImage, Base64.DEFAULT);
			// For bytes that are not a decodable image, decodeByteArray gives null and the
			// ImageView shows nothing.
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			imagview.setImageBitmap(decodedByte);
			
		}
}
