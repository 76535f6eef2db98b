/*
 * Fetches and submits the user's employment details through BasePresenter. submit runs the photo
 * upload and the submit in order on one pool thread, so the screen hears once under one action
 * tag.
 */
package unnamed;

import java.io.File;

import tech.mango.mvp.beans.EmploymentServerBean;

/**
 * The employment step of the certification.
 */
public class CertifyPresenter extends BasePresenter {

    public void query(String action) {
        // A null body is sent as {}.
        post(action, "user/employment", null, EmploymentServerBean.class);
    }

    /** Uploads the work-card photo, when there is a new one, then the employment info. */
    public void submit(String action, File workCard, EmploymentServerBean employment) {
        enqueue(action, () -> {
            if (workCard != null && workCard.exists()) {
                // A refused upload throws ApiException, so the employment info is then not sent
                // and the screen gets the upload's error.
                call("file/upload?fileType=WORK_CARD", readBytes(workCard), BYTES, Object.class);
            }
            return call("user/employment/submit", json(employment), JSON, Object.class);
        });
    }
}
