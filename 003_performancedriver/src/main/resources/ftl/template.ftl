<#-- The performance report: renders the elements HtmlReporter hands over (groups, info boxes, charts, tables). -->
<#macro render element>
<#if element.type == "GROUP">
<section class="mb-4">
  <h2 class="h4 my-3"><i class="material-icons align-middle">${element.icon!""}</i> <span>${element.name?html}</span></h2>
  <div class="row">
    <#list element.children as child><@render child/></#list>
  </div>
</section>
<#elseif element.type == "INFO_BOX">
<div class="${element.size} mb-3">
  <div class="card text-white" style="background-color: ${element.color!"#3c8dbc"}">
    <div class="card-body d-flex align-items-center">
      <i class="${element.icon!""} mr-3" style="font-size: 48px"></i>
      <div>
        <div class="small text-uppercase">${element.title?html}</div>
        <div class="h4 mb-0">${element.data!""}</div>
      </div>
    </div>
  </div>
</div>
<#elseif element.type == "CHART">
<#assign chart = element.chart>
<div class="${element.size} mb-3">
  <div class="card">
    <div class="card-header">${element.heading?html}</div>
    <div class="card-body" style="height: 320px"><canvas id="${chart.id}"></canvas></div>
  </div>
  <script>
    new Chart(document.getElementById("${chart.id}"), {
      type: "${chart.chartType}",
      data: ${chart.chartData},
      options: ${chart.chartOptions}
    });
  </script>
</div>
<#elseif element.type == "TABLE">
<#assign table = element.table>
<div class="${element.size} mb-3">
  <div class="card">
    <div class="card-header">${element.heading?html}</div>
    <div class="card-body table-responsive">
      <table id="${table.id}" class="table table-sm table-striped ${(table.bordered == "bordered")?then("table-bordered", "")}">
        <thead>
        <#list table.header as row>
          <tr><#list row as cell><th colspan="${cell.colspan}" ${cell.sort}>${(cell.data!"")?html}</th></#list></tr>
        </#list>
        </thead>
        <tbody>
        <#list table.body as row>
          <tr><#list row as cell><td colspan="${cell.colspan}">${(cell.data!"")?html}</td></#list></tr>
        </#list>
        </tbody>
        <tfoot>
        <#list table.footer as row>
          <tr data-sort-method="none"><#list row as cell><th colspan="${cell.colspan}">${(cell.data!"")?html}</th></#list></tr>
        </#list>
        </tfoot>
      </table>
      <script>new Tablesort(document.getElementById("${table.id}"));</script>
    </div>
  </div>
</div>
</#if>
</#macro>
<!DOCTYPE html>
<html lang="en">
<head>
  <meta charset="UTF-8">
  <title>Performance Report</title>
  <link rel="stylesheet" href="https://cdn.jsdelivr.net/npm/bootstrap@4.6.2/dist/css/bootstrap.min.css">
  <link rel="stylesheet" href="https://fonts.googleapis.com/icon?family=Material+Icons">
  <link rel="stylesheet" href="https://cdn.jsdelivr.net/npm/ionicons@2.0.1/css/ionicons.min.css">
  <script src="https://cdn.jsdelivr.net/npm/moment@2.29.4/min/moment.min.js"></script>
  <script src="https://cdn.jsdelivr.net/npm/chart.js@2.9.4/dist/Chart.min.js"></script>
  <script src="https://cdn.jsdelivr.net/npm/tablesort@5.3.0/dist/tablesort.min.js"></script>
  <script src="https://cdn.jsdelivr.net/npm/tablesort@5.3.0/dist/sorts/tablesort.number.min.js"></script>
  <script>
    // Helpers the charts' data and options name
    function formatLabel(text, width) {
      var lines = [], line = "";
      text.split(" ").forEach(function (word) {
        if (line && line.length + word.length + 1 > width) { lines.push(line); line = word; }
        else { line = line ? line + " " + word : word; }
      });
      lines.push(line);
      return lines;
    }
    function tooltipLabelPercentage(item, data) {
      var values = data.datasets[item.datasetIndex].data, label = data.labels[item.index];
      var total = values.reduce(function (sum, value) { return sum + (value || 0); }, 0);
      return [].concat(label).join(" ") + ": " + values[item.index] + " (" + (100 * values[item.index] / total).toFixed(2) + "%)";
    }
    function tooltipLabelColor(item, chart) {
      var dataset = chart.data.datasets[item.datasetIndex];
      return { borderColor: dataset.borderColor, backgroundColor: dataset.borderColor };
    }
  </script>
</head>
<body class="bg-light">
<nav class="navbar navbar-dark bg-dark"><span class="navbar-brand">Performance Report</span></nav>
<main class="container-fluid">
<#list elements as element><@render element/></#list>
</main>
</body>
</html>
