/*
 * Shows a PDF that arrives as a base64 string. newInstance stores the title and data in the
 * fragment arguments, and onCreate reads them back. onViewCreated decodes the data into a
 * temporary file and loads that file into the PDFView. Missing data, a decode or write failure, or
 * a viewer error all go through showError, whose dialog hands control to the host's onError. The
 * toolbar's left option calls the host's onBack. The host is reached only while it is attached and
 * only if it implements Listener.
 */
package com.tordeno.android.golfer;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ToolbarView;

import java.io.File;
import java.io.FileOutputStream;

public class PDFFragment extends Fragment implements ToolbarView.ToolbarViewListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String BASE_64 = "pdf_base_64";
    private static final String TITLE = "pdf_title";

    private String base64;
    private String title;
    /**
     * Set in onAttach only when the host implements Listener and cleared in onDetach, so every use
     * checks it for null.
     */
    private Listener listener; // Parent Listener

    public interface Listener {
        void onBack();

        void onError();
    }

    /**
     * Data goes into the arguments Bundle, which the fragment keeps across re-creation, so
     * onCreate reads it from there rather than from fields.
     */
    public PDFFragment newInstance(String title, String base64) {
        PDFFragment fragment = new PDFFragment();
        Bundle args = new Bundle();
        args.putString(BASE_64, base64);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            base64 = getArguments().getString(BASE_64);
            title = getArguments().getString(TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_p_d_f, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ToolbarView toolbar = view.findViewById(R.id.pdf_toolbar);
        toolbar.setToolbarViewListener(this);

        // A title such as Scorecard is shown as Scorecard.pdf; if Common.isStringValid rejects the
        // title, the toolbar keeps its own title.
        if (Common.isStringValid(title)) {
            toolbar.setToolbarTitle(title + ".pdf");
        }
        // Load PDF
        if (Common.isStringValid(base64)) {
            // Decode base64 string into pdf
            PDFView pdfView = view.findViewById(R.id.pdf_view);
            try {
                // PDFView is loaded from a file here, so the decoded bytes must be written to disk
                // before load.
                File tempFile = Common.createTempFile(view.getContext(), "PDF", ".pdf", Environment.DIRECTORY_DOCUMENTS);

                FileOutputStream os = new FileOutputStream(tempFile.getPath());
                // Malformed base64 makes decode throw IllegalArgumentException, which the catch
                // below turns into the error dialog.
                os.write(Base64.decode(base64, Base64.NO_WRAP));
                os.close();

                // Errors raised later, while the viewer parses the file, arrive through onError
                // rather than the catch below; once rendering reports its pages, page 0 is fitted
                // to the view width.
                pdfView.fromFile(tempFile)
                        .onRender(pages -> pdfView.fitToWidth(0))
                        .onError(t -> showError())
                        .load();


            } catch (Exception e) {
                e.printStackTrace();
                showError();
            }
        } else {
            showError();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Nothing is shown once the fragment has lost its context; otherwise the dialog's Go back
     * button calls the host's onError.
     */
    private void showError() {
        if (getContext() != null) {
            Common.showAlertDialog(getContext(), "Error", "Could not load pdf.", "Go back", () -> {
                if (listener != null) {
                    listener.onError();
                }
            }, null);
        }
    }

    @Override
    public void leftOptionClicked() {
        if (listener != null) {
            listener.onBack();
        }
    }

    @Override
    public void rightOptionClicked() {

    }
}
