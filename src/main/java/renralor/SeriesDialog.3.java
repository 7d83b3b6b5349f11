package renralor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * A window that collects the AT user and password, the environment, the AT public key, the private
 * key and its password. Its tabs hold the parameters for registering, querying, finalizing and
 * cancelling a series. Enviar and Sair are tied to handler methods of this class.
 */
public class SeriesDialog extends JFrame {

    /**
     * Creates every component, sets their text, fonts and models, wires the listeners, builds the
     * four tab layouts and the frame layout, then packs. The component fields stay null until this
     * has run.
     */
    private void initComponents() {
        // GroupLayout.addComponent rejects null, so every component is created here before any
        // layout group refers to it.
        jLabel1 = new JLabel();
        txt_utilizador = new JTextField();
        jLabel2 = new JLabel();
        btn_enviar = new JButton();
        btn_sair = new JButton();
        cb_ambiente = new JComboBox<>();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        txt_chave_privada = new JTextField();
        txt_chave_publica = new JTextField();
        btn_chave_at = new JButton();
        btn_chave_privada = new JButton();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        txt_password_cert = new JPasswordField();
        txt_password = new JPasswordField();
        cb_oal = new JCheckBox();
        painel_operacao = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        cb_xml_registo = new JCheckBox();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        txt_body_registo = new JTextField();
        txt_nr_serie_registo = new JTextField();
        cb_tipo_serie_registo = new JComboBox<>();
        cb_doc_registo = new JComboBox<>();
        txt_inicio_serie_registo = new JTextField();
        txt_nr_cert_registo = new JTextField();
        txt_output_registo = new JTextField();
        btn_xml_registo = new JButton();
        btn_output_registo = new JButton();
        txt_data_inicio_registo = new JTextField();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        jLabel12 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        txt_serie_consulta = new JTextField();
        cb_xml_consulta = new JCheckBox();
        jLabel24 = new JLabel();
        txt_body_consulta = new JTextField();
        cb_tipo_serie_consulta = new JComboBox<>();
        cb_doc_consulta = new JComboBox<>();
        txt_atcud_consulta = new JTextField();
        cb_estado_consulta = new JComboBox<>();
        cb_meio_processamento_consulta = new JComboBox<>();
        btn_xml_consulta = new JButton();
        jLabel25 = new JLabel();
        txt_output_consulta = new JTextField();
        btn_output_consulta = new JButton();
        txt_registo_de_consulta = new JTextField();
        txt_registo_ate_consulta = new JTextField();
        jPanel3 = new JPanel();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        jLabel29 = new JLabel();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        txt_body_finaliza = new JTextField();
        txt_serie_finaliza = new JTextField();
        cb_doc_finaliza = new JComboBox<>();
        txt_atcud_finaliza = new JTextField();
        txt_ultimo_nr_finaliza = new JTextField();
        txt_justificacao_finaliza = new JTextField();
        txt_output_finaliza = new JTextField();
        cb_xml_finaliza = new JCheckBox();
        btn_xml_finaliza = new JButton();
        btn_output_finaliza = new JButton();
        jPanel4 = new JPanel();
        jLabel28 = new JLabel();
        jLabel34 = new JLabel();
        jLabel35 = new JLabel();
        jLabel36 = new JLabel();
        jLabel39 = new JLabel();
        txt_body_anula = new JTextField();
        txt_serie_anula = new JTextField();
        cb_doc_anula = new JComboBox<>();
        txt_atcud_anula = new JTextField();
        txt_output_anula = new JTextField();
        cb_xml_anula = new JCheckBox();
        btn_xml_anula = new JButton();
        btn_output_anula = new JButton();
        cb_declaracao_anula = new JCheckBox();

        // Closing the window ends the whole JVM through System.exit, not just this frame. Any
        // other open window of the program closes with it.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // The frame cannot be resized, so the stretchable parts of the layouts only fill the size
        // that pack computes once.
        setResizable(false);

        // Style 1 is Font.BOLD. If the named family is not installed, Font falls back to a default
        // logical font, so label widths and the packed window size can differ between platforms.
        jLabel1.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel1.setText("Utilizador AT");

        txt_utilizador.setToolTipText("");

        jLabel2.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel2.setText("Password AT");

        btn_enviar.setText("Enviar");
        // Action listeners run on the Event Dispatch Thread. The window does not repaint or take
        // input until a handler returns.
        btn_enviar.addActionListener(this::btn_enviarActionPerformed);

        btn_sair.setText("Sair");
        btn_sair.addActionListener(this::btn_sairActionPerformed);

        cb_ambiente.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Ambiente de Testes", "Ambiente de Produção" }));
        // Index 1 is "Ambiente de Produção", so the window opens set to production. The item order
        // in the model above decides which environment each index means, so reordering the items
        // changes the default.
        cb_ambiente.setSelectedIndex(1);

        jLabel7.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel7.setText("Tipo de Ambiente");

        jLabel9.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel9.setText("Chave Publica AT");

        btn_chave_at.setText("Selecionar");
        btn_chave_at.addActionListener(this::btn_chave_atActionPerformed);

        btn_chave_privada.setText("Selecionar");
        btn_chave_privada.addActionListener(this::btn_chave_privadaActionPerformed);

        jLabel10.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel10.setText("Chave Privada");

        jLabel11.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel11.setText("Password da Chave Privada");

        cb_oal.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_oal.setText("Utilizar timestamp do Observatório Astronómico de Lisboa");
        // The listener fires on every click, when the box is checked and when it is unchecked.
        cb_oal.addActionListener(this::cb_oalActionPerformed);

        // SCROLL_TAB_LAYOUT keeps the four tabs in a single row and adds scroll arrows instead of
        // wrapping. That keeps the tab strip height constant.
        painel_operacao.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        painel_operacao.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N

        jLabel16.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel16.setText("Ficheiro XML");

        jLabel17.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel17.setText("Nº de Serie");

        jLabel18.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel18.setText("Tipo de Serie");

        jLabel19.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel19.setText("Tipo Doc");

        jLabel20.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel20.setText("Nº de Inicio de Seq");

        cb_xml_registo.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_xml_registo.setText("Carregar Body XML");
        cb_xml_registo.addActionListener(this::cb_xml_registoActionPerformed);

        jLabel21.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel21.setText("Data de Inicio");

        jLabel22.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel22.setText("Nº Certificado");

        jLabel23.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel23.setText("Caminho de Output");

        // Each entry has the form of a letter code, then " - ", then a description. All series and
        // document combos in this window use this form.
        cb_tipo_serie_registo.setModel(new DefaultComboBoxModel<>(new String[] { "N - Normal", "F - Formação", "R - Recuperação" }));

        cb_doc_registo.setModel(new DefaultComboBoxModel<>(new String[] { "FT - Fatura", "FS - Fatura Simplificada", "FR - Fatura-recibo", "ND - Nota de débito", "NC - Nota de crédito", "GR - Guia de remessa", "GT - Guia de transporte", "GA - Guia de movimentação de ativos fixos próprios", "GC - Guia de consignação", "GD - Guia ou nota de devolução", "CM - Consulta de mesa", "CC - Crédito de consignação", "FC - Fatura de consignação", "FO - Folha de obra", "NE - Nota de encomenda", "OU - Outros", "OR - Orçamentos", "PF - Pró-forma", "RP - Prémio ou recibo de prémio", "RE - Estorno ou recibo de estorno", "CS - Imputação a cosseguradoras", "LD - Imputação a cosseguradora líder", "RA - Resseguro aceite", "RC - Recibo emitido no âmbito do regime de IVA de Caixa", "RG - Outros recibos emitidos" }));

        btn_xml_registo.setText("Selecionar");

        btn_output_registo.setText("Selecionar");
        btn_output_registo.setSize(new Dimension(78, 23));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // In the size triples, -1 is GroupLayout.DEFAULT_SIZE and -2 is
        // GroupLayout.PREFERRED_SIZE. For example, (btn, -2, 117, -2) fixes a button at 117 px by
        // making min and max equal to the preferred 117. Labels 16 to 20 and labels 21 to 23 form
        // two separate trailing-aligned columns. Each block's fields start after its own widest
        // label, so the two field columns are not tied together. The preferred 677 of
        // cb_doc_registo sets the field width. With a 6 px related gap, 554 + 6 + 117 = 677, so
        // the output row's button ends at the combo's right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel17)
                            .addComponent(jLabel16)
                            .addComponent(jLabel18)
                            .addComponent(jLabel19)
                            .addComponent(jLabel20))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txt_body_registo)
                                    .addComponent(cb_xml_registo))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_xml_registo, -2, 117, -2))
                            .addComponent(txt_nr_serie_registo)
                            .addComponent(cb_tipo_serie_registo, 0, -1, Short.MAX_VALUE)
                            .addComponent(cb_doc_registo, 0, 677, Short.MAX_VALUE)
                            .addComponent(txt_inicio_serie_registo)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel21)
                            .addComponent(jLabel22)
                            .addComponent(jLabel23))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txt_output_registo, -1, 554, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_output_registo, -2, 117, -2))
                            .addComponent(txt_nr_cert_registo)
                            .addComponent(txt_data_inicio_registo))))
                .addContainerGap())
        );
        // BASELINE groups line up each label's text with its field's text. The column is anchored
        // to the bottom (TRAILING) and ends with a fixed 65 px gap under the output row.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cb_xml_registo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txt_body_registo, -2, -1, -2)
                    .addComponent(btn_xml_registo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txt_nr_serie_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(cb_tipo_serie_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(cb_doc_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(txt_inicio_serie_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_data_inicio_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(txt_nr_cert_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel23)
                    .addComponent(txt_output_registo, -2, -1, -2)
                    .addComponent(btn_output_registo))
                .addGap(65, 65, 65))
        );

        // The order of the addTab calls fixes the tab indexes: 0 registo, 1 consultar, 2
        // finalizar, 3 anular. Moving a call renumbers the tabs for anything that reads
        // getSelectedIndex.
        painel_operacao.addTab("Registo de Série", jPanel1);

        jLabel3.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel3.setText("Serie");

        jLabel4.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel4.setText("Tipo Serie");

        jLabel5.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel5.setText("Tipo Doc");

        jLabel6.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel6.setText("ATCud");

        jLabel8.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel8.setText("Registo De");

        jLabel12.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel12.setText("Registo Ate");

        jLabel14.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel14.setText("Estado");

        jLabel15.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel15.setText("Meio de Processamento");

        cb_xml_consulta.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_xml_consulta.setText("Carregar Body XML");
        cb_xml_consulta.addActionListener(this::cb_xml_consultaActionPerformed);

        jLabel24.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel24.setText("Ficheiro XML");

        cb_tipo_serie_consulta.setModel(new DefaultComboBoxModel<>(new String[] { "Todos", "N - Normal", "F - Formação", "R - Recuperação" }));

        cb_doc_consulta.setModel(new DefaultComboBoxModel<>(new String[] { "Todos", "FT - Fatura", "FS - Fatura Simplificada", "FR - Fatura-recibo", "ND - Nota de débito", "NC - Nota de crédito", "GR - Guia de remessa", "GT - Guia de transporte", "GA - Guia de movimentação de ativos fixos próprios", "GC - Guia de consignação", "GD - Guia ou nota de devolução", "CM - Consulta de mesa", "CC - Crédito de consignação", "FC - Fatura de consignação", "FO - Folha de obra", "NE - Nota de encomenda", "OU - Outros", "OR - Orçamentos", "PF - Pró-forma", "RP - Prémio ou recibo de prémio", "RE - Estorno ou recibo de estorno", "CS - Imputação a cosseguradoras", "LD - Imputação a cosseguradora líder", "RA - Resseguro aceite", "RC - Recibo emitido no âmbito do regime de IVA de Caixa", "RG - Outros recibos emitidos" }));

        cb_estado_consulta.setModel(new DefaultComboBoxModel<>(new String[] { "Todos", "A - Ativa", "N - Anulada", "F - Finalizada" }));

        cb_meio_processamento_consulta.setModel(new DefaultComboBoxModel<>(new String[] { "Todos", "PI - Programa Informático de Faturação", "PF - Portal das Finanças", "OM - Outros meios eletrónicos" }));

        btn_xml_consulta.setText("Selecionar");

        jLabel25.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel25.setText("Caminho de Output");

        btn_output_consulta.setText("Selecionar");
        // The preferred size is what sets this button's height to 23 px, because the vertical
        // group pins it to its preferred size. Its width still comes from the layout. The parallel
        // group it shares with btn_xml_consulta cannot resize, so it takes the larger preferred
        // width (117 against 78) and both buttons are stretched to 117 px.
        btn_output_consulta.setMaximumSize(new Dimension(78, 23));
        btn_output_consulta.setMinimumSize(new Dimension(78, 23));
        btn_output_consulta.setPreferredSize(new Dimension(78, 23));
        btn_output_consulta.setSize(new Dimension(78, 23));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // All ten labels share one trailing-aligned column, so the widest of them sets where every
        // field starts. txt_body_consulta prefers 520 px. The rest of the field column follows
        // that width plus the 117 px button group.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel25)
                    .addComponent(jLabel24)
                    .addComponent(jLabel15)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel8)
                    .addComponent(jLabel12)
                    .addComponent(jLabel14))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txt_body_consulta, -1, 520, Short.MAX_VALUE)
                            .addComponent(txt_output_consulta))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(btn_xml_consulta, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                            .addComponent(btn_output_consulta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(cb_meio_processamento_consulta, 0, -1, Short.MAX_VALUE)
                    .addComponent(cb_estado_consulta, 0, -1, Short.MAX_VALUE)
                    .addComponent(txt_atcud_consulta)
                    .addComponent(cb_doc_consulta, 0, -1, Short.MAX_VALUE)
                    .addComponent(cb_tipo_serie_consulta, 0, -1, Short.MAX_VALUE)
                    .addComponent(txt_serie_consulta)
                    .addComponent(cb_xml_consulta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_registo_de_consulta)
                    .addComponent(txt_registo_ate_consulta)).addContainerGap())
        );
        // The top margin here is a fixed 7 px instead of the container gap used by the other tabs.
        // The row order has to match the horizontal group above, or labels and fields end up
        // beside the wrong partners.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(cb_xml_consulta)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel24)
                    .addComponent(txt_body_consulta, -2, -1, -2)
                    .addComponent(btn_xml_consulta))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txt_serie_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(cb_tipo_serie_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cb_doc_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txt_atcud_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_registo_de_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_registo_ate_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(cb_estado_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(cb_meio_processamento_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel25)
                    .addComponent(txt_output_consulta, -2, -1, -2)
                    .addComponent(btn_output_consulta, -2, -1, -2))
                .addContainerGap())
        );

        painel_operacao.addTab("Consultar Série", jPanel2);

        jLabel26.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel26.setText("Ficheiro XML");

        jLabel27.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel27.setText("Serie");

        jLabel29.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel29.setText("Tipo Doc");

        jLabel30.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel30.setText("ATCud");

        jLabel31.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel31.setText("Nº Ultimo Doc Emitido");

        jLabel32.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel32.setText("Justificação");

        jLabel33.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel33.setText("Caminho de Output");

        cb_doc_finaliza.setModel(new DefaultComboBoxModel<>(new String[] { "FT - Fatura", "FS - Fatura Simplificada", "FR - Fatura-recibo", "ND - Nota de débito", "NC - Nota de crédito", "GR - Guia de remessa", "GT - Guia de transporte", "GA - Guia de movimentação de ativos fixos próprios", "GC - Guia de consignação", "GD - Guia ou nota de devolução", "CM - Consulta de mesa", "CC - Crédito de consignação", "FC - Fatura de consignação", "FO - Folha de obra", "NE - Nota de encomenda", "OU - Outros", "OR - Orçamentos", "PF - Pró-forma", "RP - Prémio ou recibo de prémio", "RE - Estorno ou recibo de estorno", "CS - Imputação a cosseguradoras", "LD - Imputação a cosseguradora líder", "RA - Resseguro aceite", "RC - Recibo emitido no âmbito do regime de IVA de Caixa", "RG - Outros recibos emitidos" }));

        cb_xml_finaliza.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_xml_finaliza.setText("Carregar Body XML");
        cb_xml_finaliza.addActionListener(this::cb_xml_finalizaActionPerformed);

        btn_xml_finaliza.setText("Selecionar");

        btn_output_finaliza.setText("Selecionar");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Each label is added with TRAILING alignment inside a LEADING group, which right-aligns
        // them like a trailing column would. cb_doc_finaliza prefers 656 px against 677 in the
        // registo and anular tabs. The tabbed pane takes its widest tab's preferred size, so
        // narrower tabs are stretched to match it.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel31, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel32, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel33, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel26, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel27, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel29, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel30, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(txt_body_finaliza)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btn_xml_finaliza, -2, 117, -2))
                    .addComponent(txt_serie_finaliza)
                    .addComponent(cb_xml_finaliza, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(txt_output_finaliza)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btn_output_finaliza, -2, 117, -2))
                    .addComponent(cb_doc_finaliza, 0, 656, Short.MAX_VALUE)
                    .addComponent(txt_atcud_finaliza)
                    .addComponent(txt_ultimo_nr_finaliza)
                    .addComponent(txt_justificacao_finaliza)).addContainerGap())
        );
        // The final container gap can grow without limit. When the tabbed pane is taller than this
        // tab needs, the extra height collects below the last row and the rows stay at the top.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cb_xml_finaliza)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(txt_body_finaliza, -2, -1, -2)
                    .addComponent(btn_xml_finaliza))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(txt_serie_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel29)
                    .addComponent(cb_doc_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel30)
                    .addComponent(txt_atcud_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(txt_ultimo_nr_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel32)
                    .addComponent(txt_justificacao_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel33)
                    .addComponent(txt_output_finaliza, -2, -1, -2)
                    .addComponent(btn_output_finaliza))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        painel_operacao.addTab("Finalizar Série", jPanel3);

        jLabel28.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel28.setText("Ficheiro XML");

        jLabel34.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel34.setText("Serie");

        jLabel35.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel35.setText("Tipo Doc");

        jLabel36.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel36.setText("ATCud");

        jLabel39.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel39.setText("Caminho de Output");

        cb_doc_anula.setModel(new DefaultComboBoxModel<>(new String[] { "FT - Fatura", "FS - Fatura Simplificada", "FR - Fatura-recibo", "ND - Nota de débito", "NC - Nota de crédito", "GR - Guia de remessa", "GT - Guia de transporte", "GA - Guia de movimentação de ativos fixos próprios", "GC - Guia de consignação", "GD - Guia ou nota de devolução", "CM - Consulta de mesa", "CC - Crédito de consignação", "FC - Fatura de consignação", "FO - Folha de obra", "NE - Nota de encomenda", "OU - Outros", "OR - Orçamentos", "PF - Pró-forma", "RP - Prémio ou recibo de prémio", "RE - Estorno ou recibo de estorno", "CS - Imputação a cosseguradoras", "LD - Imputação a cosseguradora líder", "RA - Resseguro aceite", "RC - Recibo emitido no âmbito do regime de IVA de Caixa", "RG - Outros recibos emitidos" }));

        cb_xml_anula.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_xml_anula.setText("Carregar Body XML");
        cb_xml_anula.addActionListener(this::cb_xml_anulaActionPerformed);

        btn_xml_anula.setText("Selecionar");

        btn_output_anula.setText("Selecionar");

        cb_declaracao_anula.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_declaracao_anula.setText("Declaração não emissão");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // cb_declaracao_anula has no label and spans the field column, so it does not count toward
        // the label column width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel39, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel36, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel35, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel34, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel28, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(txt_body_anula)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btn_xml_anula, -2, 117, -2))
                    .addComponent(txt_serie_anula)
                    .addComponent(cb_xml_anula, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(txt_output_anula)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btn_output_anula, -2, 117, -2))
                    .addComponent(cb_doc_anula, 0, 677, Short.MAX_VALUE)
                    .addComponent(txt_atcud_anula)
                    .addComponent(cb_declaracao_anula, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap())
        );
        // The declaration checkbox sits between the ATCud row and the output row. The bottom gap
        // prefers 124 px and absorbs any extra height the tabbed pane gives this tab.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cb_xml_anula)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel28)
                    .addComponent(txt_body_anula, -2, -1, -2)
                    .addComponent(btn_xml_anula))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel34)
                    .addComponent(txt_serie_anula, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel35)
                    .addComponent(cb_doc_anula, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel36)
                    .addComponent(txt_atcud_anula, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cb_declaracao_anula)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel39)
                    .addComponent(txt_output_anula, -2, -1, -2)
                    .addComponent(btn_output_anula))
                .addContainerGap(124, Short.MAX_VALUE))
        );

        painel_operacao.addTab("Anular Série", jPanel4);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // These labels are placed relative to jLabel11 only by the 75 px lead-in, since jLabel11
        // sits in its own group. A change to label text or font can therefore leave their right
        // edges out of line with it. txt_chave_privada has a preferred width of 1, so it never
        // sets the column width; it only fills what remains beside its fixed 116 px button. The
        // zero-to-max gaps push cb_oal and the Sair/Enviar pair to the right edge, with Sair left
        // of Enviar.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(75, 75, 75)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel10)
                                    .addComponent(jLabel9)
                                    .addComponent(jLabel7)
                                    .addComponent(jLabel2)
                                    .addComponent(jLabel1)))
                            .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel11)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cb_ambiente, 0, -1, Short.MAX_VALUE)
                            .addComponent(txt_utilizador)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(txt_chave_privada, -2, 1, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_chave_privada, -2, 116, -2))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(txt_chave_publica)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_chave_at, -2, 116, -2))
                            .addComponent(txt_password, GroupLayout.Alignment.TRAILING)
                            .addComponent(txt_password_cert, GroupLayout.Alignment.TRAILING)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(cb_oal))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(btn_sair)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_enviar))
                            .addComponent(painel_operacao)))).addContainerGap())
        );
        // Top to bottom, the rows are: user, password, an 18 px break, environment, public key,
        // private key, key password, then the tabs. The tabbed pane is held at its preferred
        // height, which covers its tallest tab, so switching tabs never changes the window height.
        // Below it come an 18 px gap, the OAL checkbox, a 24 px gap and the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txt_utilizador, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txt_password, -2, -1, -2))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(cb_ambiente, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txt_chave_publica, -2, -1, -2)
                    .addComponent(btn_chave_at))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(txt_chave_privada, -2, -1, -2)
                    .addComponent(btn_chave_privada))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txt_password_cert, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(painel_operacao, -2, -1, -2)
                .addGap(18, 18, 18)
                .addComponent(cb_oal)
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btn_enviar)
                    .addComponent(btn_sair))
                .addContainerGap())
        );

        // pack sizes the frame to the preferred sizes built above, so it has to come after every
        // setLayout and group call. With resizing turned off, this is the window's final size.
        // Text entered into the fields later does not widen the window.
        pack();
    }

    /**
     * All of these fields are assigned in initComponents. Their declaration after the method is
     * legal in Java.
     */
    private JButton btn_chave_at;
    private JButton btn_chave_privada;
    private JButton btn_enviar;
    private JButton btn_output_anula;
    private JButton btn_output_consulta;
    private JButton btn_output_finaliza;
    private JButton btn_output_registo;
    private JButton btn_sair;
    private JButton btn_xml_anula;
    private JButton btn_xml_consulta;
    private JButton btn_xml_finaliza;
    private JButton btn_xml_registo;
    private JComboBox<String> cb_ambiente;
    private JCheckBox cb_declaracao_anula;
    private JComboBox<String> cb_doc_anula;
    private JComboBox<String> cb_doc_consulta;
    private JComboBox<String> cb_doc_finaliza;
    private JComboBox<String> cb_doc_registo;
    private JComboBox<String> cb_estado_consulta;
    private JComboBox<String> cb_meio_processamento_consulta;
    private JCheckBox cb_oal;
    private JComboBox<String> cb_tipo_serie_consulta;
    private JComboBox<String> cb_tipo_serie_registo;
    private JCheckBox cb_xml_anula;
    private JCheckBox cb_xml_consulta;
    private JCheckBox cb_xml_finaliza;
    private JCheckBox cb_xml_registo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JTabbedPane painel_operacao;
    private JTextField txt_atcud_anula;
    private JTextField txt_atcud_consulta;
    private JTextField txt_atcud_finaliza;
    private JTextField txt_body_anula;
    private JTextField txt_body_consulta;
    private JTextField txt_body_finaliza;
    private JTextField txt_body_registo;
    private JTextField txt_chave_privada;
    private JTextField txt_chave_publica;
    private JTextField txt_data_inicio_registo;
    private JTextField txt_inicio_serie_registo;
    private JTextField txt_justificacao_finaliza;
    private JTextField txt_nr_cert_registo;
    private JTextField txt_nr_serie_registo;
    private JTextField txt_output_anula;
    private JTextField txt_output_consulta;
    private JTextField txt_output_finaliza;
    private JTextField txt_output_registo;
    /**
     * JPasswordField masks what is typed, and its contents are read as a char[] through
     * getPassword.
     */
    private JPasswordField txt_password;
    private JPasswordField txt_password_cert;
    private JTextField txt_registo_ate_consulta;
    private JTextField txt_registo_de_consulta;
    private JTextField txt_serie_anula;
    private JTextField txt_serie_consulta;
    private JTextField txt_serie_finaliza;
    private JTextField txt_ultimo_nr_finaliza;
    private JTextField txt_utilizador;
}
