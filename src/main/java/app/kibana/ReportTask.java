/*
 * Runnable queued by ReportSender.enqueue. On the executor thread it asks the sender whether the
 * event is valid and logs it as refused or passed. Only passed events go on to be built and sent.
 */
package app.kibana;

import app.kibana.KibanaReporter.ReportSender;
import app.text.Logger;
import app.sink.StatEvent;

public class ReportTask implements Runnable {
    public final ReportSender reporter;
    public final StatEvent event;

    public ReportTask(ReportSender reporter, StatEvent event) {

        this.reporter = reporter;
        this.event = event;
    }

    @Override
    public void run() {
        if (!reporter.isValid(event)) {
            Logger.info("[OverseaKibanaReport] Refused: ").append(event).toString();
            return;
        }
        Logger.info("[OverseaKibanaReport] Passed: ").append(event).toString();

        ReportSender.send(reporter, event);
    }
}
