package renralor;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Frame with four sections: registo, consulta, finaliza and anula. Each section pairs a checkbox
 * with two mutually exclusive sets of inputs.
 */
public class SeriesDialog extends JFrame {
    @SuppressWarnings("FieldCanBeLocal")
    private JButton btn_xml_registo;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_body_registo;
    @SuppressWarnings("FieldCanBeLocal")
    private JButton btn_xml_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_body_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JButton btn_xml_finaliza;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_body_finaliza;
    @SuppressWarnings("FieldCanBeLocal")
    private JButton btn_xml_anula;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_body_anula;
    @SuppressWarnings("FieldCanBeLocal")
    private JCheckBox cb_xml_registo;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_nr_serie_registo;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_inicio_serie_registo;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_data_inicio_registo;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_nr_cert_registo;
    @SuppressWarnings("FieldCanBeLocal")
    private JCheckBox cb_xml_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_registo_de_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_registo_ate_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_output_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JCheckBox cb_xml_finaliza;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_ultimo_nr_finaliza;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_justificacao_finaliza;
    @SuppressWarnings("FieldCanBeLocal")
    private JCheckBox cb_xml_anula;
    @SuppressWarnings("FieldCanBeLocal")
    private JComboBox<String> cb_tipo_serie_registo;
    @SuppressWarnings("FieldCanBeLocal")
    private JComboBox<String> cb_doc_registo;
    @SuppressWarnings("FieldCanBeLocal")
    private JComboBox<String> cb_tipo_serie_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JComboBox<String> cb_doc_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_serie_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_atcud_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JComboBox<String> cb_estado_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JComboBox<String> cb_meio_processamento_consulta;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_serie_finaliza;
    @SuppressWarnings("FieldCanBeLocal")
    private JComboBox<String> cb_doc_finaliza;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_atcud_finaliza;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_serie_anula;
    @SuppressWarnings("FieldCanBeLocal")
    private JComboBox<String> cb_doc_anula;
    @SuppressWarnings("FieldCanBeLocal")
    private JTextField txt_atcud_anula;
    @SuppressWarnings("FieldCanBeLocal")
    private JCheckBox cb_declaracao_anula;

    /**
     * Builds an XMLClasse from seven values of a MensagemClasse. The arguments are matched by
     * position only, so this order has to follow the XMLClasse constructor. Swapping two values of
     * the same type would still compile and silently mix them.
     */
    private XMLClasse retornaXMLClasse(MensagemClasse msgClasse) {
        return new XMLClasse(
                msgClasse.getSerie(),
                msgClasse.getTipoDoc(),
                msgClasse.getCodValidacaoSerie(),
                msgClasse.getDataInicioPrevUtiliz(),
                msgClasse.getEstado(),
                msgClasse.getDataEstado(),
                msgClasse.getMsgResultOper()
        );
    }

    /**
     * In each of the four sections, exactly one input group ends up enabled. With the section's
     * XML box ticked, only the body field and its button are enabled; otherwise, only the
     * individual fields are. This runs once, so it reflects the boxes' state when the frame is
     * built.
     */
    public SeriesDialog() {
        // Must stay before the checks below. The component fields have no initializer here, so
        // reading them before this call would dereference null.
        this.initComponents();

        // Verifica qual a opção está selecionada e ativa / desativa os componentes correspondentes
        if (cb_xml_registo.isSelected()) {
            txt_body_registo.setEnabled(true);
            btn_xml_registo.setEnabled(true);
            txt_nr_serie_registo.setEnabled(false);
            cb_tipo_serie_registo.setEnabled(false);
            cb_doc_registo.setEnabled(false);
            txt_inicio_serie_registo.setEnabled(false);
            txt_data_inicio_registo.setEnabled(false);
            txt_nr_cert_registo.setEnabled(false);
        } else {
            txt_body_registo.setEnabled(false);
            btn_xml_registo.setEnabled(false);
            txt_nr_serie_registo.setEnabled(true);
            cb_tipo_serie_registo.setEnabled(true);
            cb_doc_registo.setEnabled(true);
            txt_inicio_serie_registo.setEnabled(true);
            txt_data_inicio_registo.setEnabled(true);
            txt_nr_cert_registo.setEnabled(true);
        }
        // Besides the search fields, XML mode here also disables txt_output_consulta, so only the
        // body and its button stay usable.
        if (cb_xml_consulta.isSelected()) {
            txt_body_consulta.setEnabled(true);
            btn_xml_consulta.setEnabled(true);
            txt_serie_consulta.setEnabled(false);
            cb_tipo_serie_consulta.setEnabled(false);
            cb_doc_consulta.setEnabled(false);
            txt_atcud_consulta.setEnabled(false);
            txt_registo_de_consulta.setEnabled(false);
            txt_registo_ate_consulta.setEnabled(false);
            cb_estado_consulta.setEnabled(false);
            cb_meio_processamento_consulta.setEnabled(false);
            txt_output_consulta.setEnabled(false);
        } else {
            txt_body_consulta.setEnabled(false);
            btn_xml_consulta.setEnabled(false);
            txt_serie_consulta.setEnabled(true);
            cb_tipo_serie_consulta.setEnabled(true);
            cb_doc_consulta.setEnabled(true);
            txt_atcud_consulta.setEnabled(true);
            txt_registo_de_consulta.setEnabled(true);
            txt_registo_ate_consulta.setEnabled(true);
            cb_estado_consulta.setEnabled(true);
            cb_meio_processamento_consulta.setEnabled(true);
            txt_output_consulta.setEnabled(true);
        }
        if (cb_xml_finaliza.isSelected()) {
            txt_body_finaliza.setEnabled(true);
            btn_xml_finaliza.setEnabled(true);
            txt_serie_finaliza.setEnabled(false);
            cb_doc_finaliza.setEnabled(false);
            txt_atcud_finaliza.setEnabled(false);
            txt_ultimo_nr_finaliza.setEnabled(false);
            txt_justificacao_finaliza.setEnabled(false);
        } else {
            txt_body_finaliza.setEnabled(false);
            btn_xml_finaliza.setEnabled(false);
            txt_serie_finaliza.setEnabled(true);
            cb_doc_finaliza.setEnabled(true);
            txt_atcud_finaliza.setEnabled(true);
            txt_ultimo_nr_finaliza.setEnabled(true);
            txt_justificacao_finaliza.setEnabled(true);
        }
        // cb_declaracao_anula belongs to the individual fields here. It is locked together with
        // them whenever cb_xml_anula is ticked.
        if (cb_xml_anula.isSelected()) {
            txt_body_anula.setEnabled(true);
            btn_xml_anula.setEnabled(true);
            txt_serie_anula.setEnabled(false);
            cb_doc_anula.setEnabled(false);
            txt_atcud_anula.setEnabled(false);
            cb_declaracao_anula.setEnabled(false);
        } else {
            txt_body_anula.setEnabled(false);
            btn_xml_anula.setEnabled(false);
            txt_serie_anula.setEnabled(true);
            cb_doc_anula.setEnabled(true);
            txt_atcud_anula.setEnabled(true);
            cb_declaracao_anula.setEnabled(true);
        }
    }
}
